/*
 * Lists items of a single model type, chosen by the class passed in, in a RecyclerView and can let
 * the user pick one item. Every row gets the same view type from itemClass, onCreateViewHolder
 * inflates the matching layout, and SelectableViewHolder binds the fields of Module, ModuleData,
 * PortalUser, Tenant or Users. Selection is adapter state held in selectedId and selectedName: the
 * select button writes it through updateSelection, and a full rebind redraws every check mark by
 * comparing ids. When selection is off, row clicks go to the source listener together with the
 * bound item.
 */
package com.cyvalix.mobile.activities.selection.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.adapters.FilterableListAdapter;
import com.cyvalix.mobile.activities.adapters.ItemViewHolder;
import com.cyvalix.mobile.activities.form.helper.FieldValueResolver;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.Module;
import com.cyvalix.mobile.modelClasses.ModuleData;
import com.cyvalix.mobile.modelClasses.PortalUser;
import com.cyvalix.mobile.modelClasses.Tenant;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.Pair2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectableListAdapter<T>  extends FilterableListAdapter<T, ItemClickListener<T>, ItemViewHolder<T, ItemClickListener<T>>> {

	CyvalixUtil util;
	/**
	 * Sets the view type for every row; it is compared by identity, so a subclass of a listed
	 * model gets the fallback type.
	 */
	Class itemClass ;
	boolean selectable;
	/**
	 * A value of 0 or less means nothing is selected (see getSelectedCount); the value given to
	 * the constructor preselects the row with that id.
	 */
	long selectedId;
	String moduleName = "";
	Drawable checkedIcon, uncheckedIcon;
	int viewTypeModule = 1, viewTypeModuleData = 2, viewTypePortalUser = 3, viewTypeTenant = 4, viewTypeUsers = 5;
	String label = null;
	/**
	 * Set when a row is selected or when the preselected row is bound, so it stays null for a
	 * preselected id whose row has not been shown yet.
	 */
	String selectedName = null;
	Context context;
	FieldValueResolver lookupResolver;

	@Override
	public int getItemViewType(int position) {
		// The type depends only on itemClass and not on position, so all rows share one layout.
		// Other classes defer to the superclass, and onCreateViewHolder returns null for any type
		// it does not list.
		if (itemClass == Module.class) {
			return viewTypeModule;
		} else if(itemClass == ModuleData.class) {
			return viewTypeModuleData;
		} else if(itemClass == PortalUser.class) {
			return viewTypePortalUser;
		} else if(itemClass == Users.class) {
			return viewTypeUsers;
		} else if(itemClass == Tenant.class) {
			return viewTypeTenant;
		} else {
			return super.getItemViewType(position);
		}
	}

	/**
	 * Null when no item is selected.
	 */
	public Long getSelectedId() {
		return getSelectedCount() > 0 ? selectedId : null;
	}

	public String getSelectedName() {
		return selectedName;
	}

	/**
	 * One item at most is selected; ids start at 1, so an id above 0 counts as a selection.
	 */
	public int getSelectedCount() {
		return selectedId > 0 ? 1 : 0;
	}

	/**
	 * Module has no branch here, so selecting a module row leaves the selection unchanged. Users
	 * are keyed by ouid and PortalUser is named by email, which matches what bind compares and
	 * displays.
	 */
	private void updateSelection(T item, int viewType) {
		if(viewType == viewTypeModuleData) {
			ModuleData moduleData = (ModuleData)item;
			selectedId = moduleData.getId();
			selectedName = moduleData.getName();
		}
		else if(viewType == viewTypePortalUser) {
			PortalUser portalUser = (PortalUser)item;
			selectedId = portalUser.getId();
			selectedName = portalUser.getEmail();
		}
		else if(viewType == viewTypeTenant) {
			Tenant tenant = (Tenant)item;
			selectedId = tenant.getId();
			selectedName = tenant.getName();
		}
		else if(viewType == viewTypeUsers) {
			Users user = (Users)item;
			selectedId = user.getOuid();
			selectedName = user.getName();
		}
	}

	public SelectableListAdapter(Context context, Activity activity, Class itemClass, boolean selectable,
			long selectedId, String module) {
		super(context);
		this.context = context;
		this.util = new CyvalixUtil(activity);
		this.itemClass = itemClass;
		this.selectable = selectable;
		this.selectedId = selectedId;
		this.moduleName = module;
		Resources res = context.getResources();
		// checkedIcon is kept as one instance because the click handler tells checked from
		// unchecked by reference. The unchecked oval is tinted with the greendot color.
		checkedIcon = res.getDrawable(R.drawable.ic_checked);
		PorterDuffColorFilter whiteFilter = new PorterDuffColorFilter(res.getColor(R.color.greendot), PorterDuff.Mode.SRC_ATOP);
		uncheckedIcon = res.getDrawable(R.drawable.ic_oval);
		uncheckedIcon.setColorFilter(whiteFilter);
		lookupResolver = new FieldValueResolver();
	}

	@Override
	public ItemViewHolder<T, ItemClickListener<T>> onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType == footerViewType){
			return new SelectableViewHolder<T>(inflateDefault(R.layout.item_progress, parent), viewType);
		} 
		else if(viewType == viewTypeModule){
			return new SelectableViewHolder<T>(inflateDefault(R.layout.list_custom_modules_item, parent), viewType);
		}
		else if(viewType == viewTypeModuleData){
			return new SelectableViewHolder<T>(inflateDefault(R.layout.list_module_data_item, parent), viewType);
		}
		else if(viewType == viewTypePortalUser || viewType == viewTypeTenant || viewType == viewTypeUsers){
			return new SelectableViewHolder<T>(inflateDefault(R.layout.list_module_data_item, parent), viewType);
		}
		return null;
	}
	
	class SelectableViewHolder<T> extends ItemViewHolder<T, ItemClickListener<T>> {
		
	    private TextView moduleNameView, createdTimeView, descriptionView, stateFlowView, statusView, moduleIdView, propertyView;
	    ImageView moduleImage, selectButton;
	    FrameLayout imageFrame;
	    int viewType = -1;
	    String dateFormat = "dd MMM yyyy hh:mm aaa";
	    boolean selected = false;
		
		public SelectableViewHolder(View itemView, int viewType) {
			super(itemView);
			this.viewType = viewType;
			
	        // Module rows bind only text views. The other types use the shared module data layout
	        // with image, id, status, property and select button.
	        if(this.viewType == viewTypeModule) {
		        this.moduleNameView = (TextView) itemView.findViewById(R.id.moduleName);
		        this.descriptionView = (TextView) itemView.findViewById(R.id.description);
		        this.createdTimeView = (TextView) itemView.findViewById(R.id.createdTime);
		        this.stateFlowView = (TextView)itemView.findViewById(R.id.stateFlow);        
	        }
	        else if(this.viewType == viewTypeModuleData || this.viewType == viewTypePortalUser || this.viewType == viewTypeTenant || this.viewType == viewTypeUsers) {
	        	this.moduleNameView = (TextView) itemView.findViewById(R.id.moduleName);
		        this.imageFrame = (FrameLayout) itemView.findViewById(R.id.frame_circleimage);
		        this.moduleImage = (ImageView) itemView.findViewById(R.id.moduleImg);
		        this.moduleIdView = (TextView) itemView.findViewById(R.id.moduleId);
		        this.statusView = (TextView)itemView.findViewById(R.id.status);
		        this.propertyView = (TextView)itemView.findViewById(R.id.property);
		        this.selectButton = (ImageView) itemView.findViewById(R.id.selBtn);
		        this.selectButton.setOnClickListener((v) -> {
		        	// Toggles by identity: a row showing any drawable other than checkedIcon
		        	// becomes selected.
		        	selected = this.selectButton.getDrawable() != checkedIcon;
		        	if(selected) {
		        		updateSelection(SelectableListAdapter.this.getItem(getAdapterPosition()), this.viewType);
		        		this.selectButton.setImageDrawable(checkedIcon);
		        	}
		        	else {
		        		this.selectButton.setImageDrawable(uncheckedIcon);
		        		// -1 makes getSelectedCount return 0 and getSelectedId return null.
		        		selectedId = -1;
		        		selectedName = null;
		        	}
		        	// A full rebind unchecks the previously selected row, because bind marks only
		        	// the row whose id equals selectedId.
		        	SelectableListAdapter.this.notifyDataSetChanged();
		        });
	        }
	        
	        // Non-selectable lists forward the item that bind stored as the tag, with -1 as the
	        // third argument. Selectable lists show the select button and do not handle row taps.
	        if(!selectable) {
			    itemView.setOnClickListener((v) -> {
			    	if(SelectableListAdapter.this.getSource() != null) {
			            SelectableListAdapter.this.getSource().onItemClick(v.getTag(), getAdapterPosition(), -1);
			    	}
			    });
	        }
	        else {
	        	this.selectButton.setVisibility(View.VISIBLE);
	        }
		}

		@SuppressWarnings("unchecked")
		@Override
		public void bind(T item, int position, ItemClickListener<T> source) {
			// The tag carries the item to the row click handler.
			itemView.setTag(item);
			if(this.viewType == viewTypeModule) {
				Module module = (Module)item;
				this.moduleNameView.setText(module.getDisplayName());
				this.descriptionView.setText(module.getDescription());
				String dateformatted = util.DateFormatter(module.getCreatedTime(), dateFormat);
				this.createdTimeView.setText(dateformatted);
				if(module.isStateFlowEnabled()) { 
					this.stateFlowView.setVisibility(View.VISIBLE);
				}
				else {
					this.stateFlowView.setVisibility(View.GONE);
				}
			}
			else if(this.viewType == viewTypeModuleData) {
				ModuleData moduleData = (ModuleData)item;
				this.moduleNameView.setText(moduleData.getName());
				this.moduleIdView.setText("#"+moduleData.getId());
				String thumbnailUrl = moduleData.getPhotoURL();
				long oId = moduleData.getId();
				// Binding the preselected row is what fills selectedName for an id given to the
				// constructor.
				if (oId == selectedId) {
					selectedName = moduleData.getName();
					this.selectButton.setImageDrawable(checkedIcon);
				} else {
					this.selectButton.setImageDrawable(uncheckedIcon);
				}
				String statusText = moduleData.getStatus();
				// Visibility is set both ways because view holders are reused for other items.
				if (AppUtils.INSTANCE.isEmptyString(statusText)) {
					this.statusView.setVisibility(View.GONE);
				}
				else {
					this.statusView.setVisibility(View.VISIBLE);
					this.statusView.setText(statusText);
				}
				// Cleared first so that a reused row does not keep another item's property text.
				this.propertyView.setText("");
				if(moduleData.getDataObject() != null) {
					JSONObject dataObject = null;
					try {
						dataObject = new JSONObject(moduleData.getDataObject());
						Iterator<String> keys = dataObject.keys();
						// show the first usable lookup, date or duration value as the property text
						while(keys.hasNext()) {
							String key = keys.next();
							// Keys are visited in JSONObject iteration order, and the first match
							// ends the loop.
							String value = dataObject.get(key).toString();
							if (value != null) {
								CustomDataFields field = lookupResolver.findField(key, moduleName);
								if (field != null
										&& field.getDisplayTypeName()
												.equalsIgnoreCase(Constants.FormFieldType.LOOKUP_SIMPLE.toString())) {

									// For simple lookup fields the shown text is the second value
									// of the parsed pair. Once a pair parses, the loop stops even
									// if that text is empty.
									Pair2 pair = lookupResolver.parseLookupValue(key, field, value);
									if (pair != null) {
										String moduleName = (String) pair.second;
										if (moduleName != null && !AppUtils.INSTANCE.isEmptyString(moduleName)) {
											this.propertyView.setText(moduleName);
										}
										break;
									}
								} else if(field == null && key.contains("lookup")) {
									// A key containing "lookup" but with no field definition stops
									// the loop only when a non-empty name comes back.
									Pair2 pair = lookupResolver.parseLookupValue(key, field, value);
									String moduleName = pair != null ? (String) pair.second : null;
									if (moduleName != null && !AppUtils.INSTANCE.isEmptyString(moduleName)) {
										this.propertyView.setText(moduleName);
										break;
									}
								}
								// Digit-only values under keys containing "date" or
								// "estimatedStart" are read as a long and formatted with
								// dateFormat.
								if ((key.contains("date") || key.contains("estimatedStart")) && !value.isEmpty() && TextUtils.isDigitsOnly(value)) {  
									Long d = Long.parseLong(value);
									String dateStr = util.DateFormatter(d, dateFormat);
									this.propertyView.setText(dateStr);
									break;
								}
								else if(key.equalsIgnoreCase("duration") && !value.isEmpty() && TextUtils.isDigitsOnly(value)){
									Long dur = Long.parseLong(value);
									// The duration is multiplied by 1000 before formatting, so a
									// value of 90 is passed on as 90000.
									String duration = AppUtils.getTimeInDDHHMM(dur *1000);
									this.propertyView.setText(duration);
									break;
								}

							}
						}														
					} catch (JSONException e) {
						// Malformed JSON is only logged; the property text keeps whatever was set
						// before the error.
						e.printStackTrace();
					}
				}
				
				if (!AppUtils.INSTANCE.isEmptyString(thumbnailUrl)) {
					this.imageFrame.setVisibility(View.VISIBLE);
					this.moduleImage.setVisibility(View.VISIBLE);
					// The photo URL is relative to the API base URL. The request carries the auth
					// token and the current org, site and org id as headers, attached to the
					// GlideUrl through LazyHeaders.
					String url = HttpApiClient.getBaseUrl() + moduleData.getPhotoURL();
					LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
					headersBuilder.addHeader("Authorization", "Bearer cyvalix " + AppDelegate.instance.getAuthToken());
					headersBuilder.addHeader("X-Current-Org", AppDelegate.instance.getDomainName());
					headersBuilder.addHeader("X-current-site", AppDelegate.instance.getCurrentSite());
					headersBuilder.addHeader("X-Org-Id", AppDelegate.instance.getOrganizationId());
					LazyHeaders headers = headersBuilder.build();
					GlideUrl glideUrl = new GlideUrl(url, headers);

					
					RequestBuilder<Drawable> thumbnail = Glide.with(context).load(glideUrl);
					thumbnail.apply(RequestOptions.circleCropTransform());
					thumbnail.into(this.moduleImage);
				}
				else {
					// Hidden when there is no photo, so a reused row does not show another item's
					// image.
					this.imageFrame.setVisibility(View.GONE);
					this.moduleImage.setVisibility(View.GONE);
				}
			}
			else if(this.viewType == viewTypePortalUser) {
				PortalUser portalUser = (PortalUser)item;
				this.moduleNameView.setText(portalUser.getEmail());
				this.moduleIdView.setText("#"+portalUser.getId());
				long oId = portalUser.getId();
				if (oId == selectedId) {
					this.selectButton.setImageDrawable(checkedIcon);
					selectedName = portalUser.getEmail();
				} else {
					this.selectButton.setImageDrawable(uncheckedIcon);
				}
				// Portal users, tenants and users have no status or image, so those views are
				// hidden.
				this.statusView.setVisibility(View.GONE);
				this.imageFrame.setVisibility(View.GONE);
				this.moduleImage.setVisibility(View.GONE);
			}
			else if(this.viewType == viewTypeTenant) {
				Tenant tenant = (Tenant)item;
				this.moduleNameView.setText(tenant.getName());
				this.moduleIdView.setText("#"+tenant.getId());
				long oId = tenant.getId();
				if (oId == selectedId) {
					selectedName = tenant.getName();
					this.selectButton.setImageDrawable(checkedIcon);
				} else {
					this.selectButton.setImageDrawable(uncheckedIcon);
				}
				this.statusView.setVisibility(View.GONE);
				this.imageFrame.setVisibility(View.GONE);
				this.moduleImage.setVisibility(View.GONE);
			}
			else if(this.viewType == viewTypeUsers) {
				Users user = (Users)item;
				this.moduleNameView.setText(user.getName());
				this.moduleIdView.setText("#"+user.getOuid());
				long oId = user.getOuid();
				if (oId == selectedId) {
					selectedName = user.getName();
					this.selectButton.setImageDrawable(checkedIcon);
				} else {
					this.selectButton.setImageDrawable(uncheckedIcon);
				}
				this.statusView.setVisibility(View.GONE);
				this.imageFrame.setVisibility(View.GONE);
				this.moduleImage.setVisibility(View.GONE);
				// Only Users rows hide the property line.
				this.propertyView.setVisibility(View.GONE);
			}
		}
	}
	
}
