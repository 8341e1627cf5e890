/*
 * Shows an inventory list in a RecyclerView with two row kinds, chosen per item by
 * isIndividualTracking. Individually tracked rows show the name, the id and an add label; that
 * label turns into a count of the ids chosen for the item. The other rows show the cost, the
 * available quantity and a quantity editor. Row actions only write a parsed quantity into the
 * Inventory and report it to InventoryListener. The caller then pushes the new quantity and
 * selection maps back through setQuantities and setSelectedIds, which re-bind the affected row;
 * both maps are keyed by the inventory id from getId.
 */
package com.cyvalix.mobile.activities.tracking.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Inventory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	Context context;
	/**
	 * Maps an inventory id to the ids chosen for it; only the size of each list is shown. It
	 * starts empty, so every individual row first shows the add label.
	 */
	HashMap<Long,ArrayList<Long>> selectedIds;

	/**
	 * Holds the very list given to the constructor, so setItems clears and refills the caller's
	 * list too.
	 */
	List<Inventory> items;

	@Override
	public int getItemViewType(int position) {

		// Individually tracked items get viewTypeIndividual (1) and all others get
		// viewTypeQuantity (2); onCreateViewHolder inflates type1 or type2 layouts to match.
		if(items.get(position).isIndividualTracking())
			return viewTypeIndividual;
		else
			return viewTypeQuantity;
	}

	/**
	 * Appended after the cost text in quantity rows.
	 */
	String currency = "";
	/**
	 * Each callback receives the item after its quantity has been set from the row, together with
	 * the adapter position where the callback has one.
	 */
	public interface InventoryListener
	{
		void onItemAdded(Inventory selectedItem);
		void onQuantityEntered(int position, Inventory item);
		void onQuantityAdded(int position, Inventory item);
		void onQuantityReduced(int position, Inventory item);
	}

	/**
	 * Read once from resources and appended to every available-quantity text.
	 */
	private String qtyAvailableLabel = "";

	InventoryListener listener;
	
	public InventoryAdapter(Context _context, List<Inventory> items,  InventoryListener listener, String currency)
	{
		context = _context;
		this.items = items;
		this.listener = listener;
		this.currency = currency;

		Resources resources = context.getResources();
		qtyAvailableLabel = resources.getString(R.string.qty_available);
		selectedIds = new HashMap<>();
		// Both maps start empty, so the first bind shows every row in its unselected state.
		quantities = new HashMap<>();
	}
	
	public void setItems(List<Inventory> items)
	{
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Any view type other than viewTypeQuantity gets the individual layout in onCreateViewHolder.
	 */
	private final int viewTypeIndividual = 1;
	private final int viewTypeQuantity = 2;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		if (viewType == viewTypeQuantity) {
			View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.wo_inventory_list_item_type2, parent, false);
			viewHolder = new QuantityViewHolder(v1, listener);
		}

		else {
			View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.wo_inventory_list_item_type1, parent, false);
			viewHolder = new IndividualViewHolder(v1, listener);
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		RecyclerView.ViewHolder viewHolder = holder;
		final Inventory currentInventory = items.get(position);

		long itemId = currentInventory.getId();

		// Both the view type and the holder class are checked, so a holder of the other kind is
		// left untouched.
		if(getItemViewType(position)==viewTypeIndividual && holder instanceof IndividualViewHolder) {

			IndividualViewHolder indHolder = (IndividualViewHolder) viewHolder;

			indHolder.nameText.setText(currentInventory.getName());
			indHolder.idText.setText(currentInventory.getId()+"");

			// For example, selectedIds {42 -> [7, 9]} shows "2 " plus the addedQty text with no
			// border and no caps; an item with no entry gets the uppercase add text with the
			// bordered background.
			if (selectedIds.containsKey(itemId)) {
				ArrayList<Long> idsList = selectedIds.get(itemId);
				int count = idsList.size();

				String msg = count+" "+context.getResources().getString(R.string.addedQty);
				indHolder.addText.setText(msg);
				// A null drawable removes the border that the unselected state sets.
				Drawable drawable =null;
				indHolder.addText.setBackground(drawable);
				indHolder.addText.setAllCaps(false);
			} else {
				String addText = context.getResources().getString(R.string.add);
				indHolder.addText.setText(addText);

				Drawable drawable = context.getResources().getDrawable(R.drawable.add_tv_greeny_blue_border);
				indHolder.addText.setBackground(drawable);
				indHolder.addText.setAllCaps(true);
			}
		}

		else if (getItemViewType(position)==viewTypeQuantity && holder instanceof QuantityViewHolder)
		{
			QuantityViewHolder qtyHolder = (QuantityViewHolder) viewHolder;


			qtyHolder.nameText.setText(currentInventory.getName());

			// A negative cost hides the cost and its divider; the text is still set, so the view
			// holds something like "-1.0 EUR" while hidden.
			if(currentInventory.getCost() < 0)
			{
				qtyHolder.costText.setVisibility(View.GONE);
				qtyHolder.costDivider.setVisibility(View.GONE);
			}
			else
			{
				qtyHolder.costText.setVisibility(View.VISIBLE);
				qtyHolder.costDivider.setVisibility(View.VISIBLE);
			}

			qtyHolder.costText.setText(currentInventory.getCost()+" "+currency);
			qtyHolder.quantityText.setText(currentInventory.getTotalQuantity()+" "+qtyAvailableLabel);

			// Tool rows get a numeric, borderless, non-focusable field, so their quantity changes
			// only through the buttons. Other rows restore the defaults captured in the holder,
			// because a recycled holder may last have shown a tool.
			if(currentInventory.getType().equals("tool")) {
				qtyHolder.numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				qtyHolder.numberInput.setBackground(null);
				qtyHolder.numberInput.setFocusable(false);
			}
			else {
				qtyHolder.numberInput.setInputType(qtyHolder.defaultInputType);
				qtyHolder.numberInput.setBackground(qtyHolder.defaultInputBackground);
				qtyHolder.numberInput.setFocusableInTouchMode(true);
			}
			// A positive quantity shows the stepper layout in place of the add button. "###.#"
			// keeps at most one decimal: 2.0 shows "2" and 2.37 shows "2.4". A zero or missing
			// quantity brings back the single add button.
			if (quantities.containsKey(itemId) && quantities.get(itemId) > 0) {
				double qty = quantities.get(itemId);
				DecimalFormat df = new DecimalFormat("###.#");
				qtyHolder.addBtn2Layout.setVisibility(View.VISIBLE);
				qtyHolder.numberInput.setText(df.format(qty)+"");
				qtyHolder.addBtn1Layout.setVisibility(View.GONE);
			}
			else {
				qtyHolder.addBtn1Layout.setVisibility(View.VISIBLE);
				qtyHolder.addBtn2Layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public List<Inventory> getItems()
	{
		// A new list is returned, so a later setItems does not change it; the Inventory objects
		// themselves are shared.
		List<Inventory> finalList = new ArrayList<>();
		finalList.addAll(items);
		return finalList;
	}

	/**
	 * Maps an inventory id to its entered quantity.
	 */
	HashMap<Long, Double> quantities;

	public void setQuantities(int position, HashMap<Long, Double> quantities)
	{
		// The map reference is kept, not copied, so later changes the caller makes to it appear
		// whenever any row is next bound; only the given position is refreshed now.
		this.quantities = quantities;
		notifyItemChanged(position);
	}

	public void setSelectedIds(int position, HashMap<Long, ArrayList<Long>> selectedIds)
	{
		// Keeps the caller's map reference the same way setQuantities does, and refreshes just the
		// given position.
		this.selectedIds = selectedIds;
		notifyItemChanged(position);
	}

	/**
	 * An inner class, so it reads the adapter's items and listener directly; the clickListener
	 * argument is not stored.
	 */
	class IndividualViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView nameText, idText, addText;

		public IndividualViewHolder(View view, InventoryListener clickListener) {
			super(view);
			nameText = view.findViewById(R.id.itemName_tv);
			idText = view.findViewById(R.id.id_tv);
			addText = view.findViewById(R.id.add_tv);
			addText.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The holder's current adapter position is used, so the item matches the row even
			// after the list has shifted.
			Inventory currentItem = items.get(getAdapterPosition());
			InventoryAdapter.this.listener.onItemAdded(currentItem);
		}


	}
	/**
	 * Handles the add, minus and plus buttons and the keyboard Done action of a quantity row, all
	 * on the enclosing adapter's list.
	 */
	class QuantityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextView.OnEditorActionListener
	{
		TextView nameText, costText, quantityText;
		EditText numberInput;
		Drawable defaultInputBackground;
		int defaultInputType;
		TextView addQtyButton;
		View costDivider, addBtn1Layout, addBtn2Layout;

		ImageView minusButton, plusButton;

		public QuantityViewHolder(View view, InventoryListener clickListener)
		{
			super(view);
			nameText = view.findViewById(R.id.itemName_tv);
			costText = view.findViewById(R.id.cost_tv);
			quantityText= view.findViewById(R.id.quantity_tv);
			numberInput = view.findViewById(R.id.number_tv);
			// Captured before any bind changes them, so non-tool rows can restore the field's
			// original look and input type.
			defaultInputBackground = numberInput.getBackground();
			defaultInputType = numberInput.getInputType();
			addQtyButton = view.findViewById(R.id.addQ_tv);
			addBtn1Layout = view.findViewById(R.id.addBtn1LL);
			addBtn2Layout = view.findViewById(R.id.addBtn2LL);
			costDivider = view.findViewById(R.id.cost_tv_divider);
			addQtyButton.setOnClickListener(this);

			minusButton = view.findViewById(R.id.minus);
			plusButton = view.findViewById(R.id.plus);
			minusButton.setOnClickListener(this);
			plusButton.setOnClickListener(this);
			numberInput.setOnEditorActionListener(this);

			// The whole row is routed through the same onClick, which acts only on the button ids
			// listed in the switch.
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			Inventory currentItem = items.get(getAdapterPosition());
			int adapterPos = getAdapterPosition();

			switch (id)
			{
				case R.id.addQ_tv:
					// The first add always starts at 1 and is reported as an addition.
					currentItem.setQuantity(1);
					InventoryAdapter.this.listener.onQuantityAdded(adapterPos, currentItem);
					break;

				case R.id.minus:
					// The count is read from the field text; empty or non-numeric text is
					// ignored and nothing is reported. This adapter does not step the
					// value by one itself.
					try {
						currentItem.setQuantity(Double.parseDouble(numberInput.getText().toString()));
					} catch (NumberFormatException e) {
						break;
					}
					InventoryAdapter.this.listener.onQuantityReduced(adapterPos, currentItem);
					break;

				case R.id.plus:
					// Parsed the same way as for minus; the value reported is the field text as it
					// stands, not that text plus one.
					try {
						currentItem.setQuantity(Double.parseDouble(numberInput.getText().toString()));
					} catch (NumberFormatException e) {
						break;
					}
					InventoryAdapter.this.listener.onQuantityAdded(adapterPos, currentItem);
					break;
			}
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			int id = v.getId();
			int adapterPos = getAdapterPosition();
			Inventory item = items.get(getAdapterPosition());
			EditText editText = (EditText) v;

			// Only Done is handled. Focus and the keyboard are dropped before parsing, so even
			// unparsable text closes the keyboard and consumes the event without a callback. Other
			// actions return false, leaving them to default handling.
			if(actionId == EditorInfo.IME_ACTION_DONE)
			{
				editText.clearFocus();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				try {
					// numberInput is the only view this listener is set on, so it is the same
					// field as v.
					item.setQuantity(Double.parseDouble(numberInput.getText().toString()));
				} catch (NumberFormatException e) {
					return true;
				}
				InventoryAdapter.this.listener.onQuantityEntered(adapterPos, item);
				return  true;
			}

			return false;
		}
	}
}
