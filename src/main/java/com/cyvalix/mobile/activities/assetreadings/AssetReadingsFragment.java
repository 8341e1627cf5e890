/*
 * Builds the asset readings tab as a stack of three cards (readings, formulas and writable
 * commands), each filled from network requests. onCreateView reads the asset from the arguments,
 * creates the main-thread handler, and then builds each card; building a card starts a readings
 * request and a count request whose callbacks post Runnables back through the handler. Tapping
 * "show more" opens a full-list activity for that card's reading type. Selecting a reading opens a
 * dialog whose Set action turns the value into command JSON and posts it through AssetApi.
 */
package com.cyvalix.mobile.activities.assetreadings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.AssetReadingActivity;
import com.cyvalix.mobile.activities.assetcards.CommandsCard;
import com.cyvalix.mobile.activities.assetcards.ReadingsCard;
import com.cyvalix.mobile.activities.assetcards.ReadingsView;
import com.cyvalix.mobile.activities.assetreadings2.AssetReadingsTab;
import com.cyvalix.mobile.activities.assetreadings2.AssetReadingsTabView;
import com.cyvalix.mobile.activities.assetreadings2.SetCommandDialog;
import com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity;
import com.cyvalix.mobile.activities.assetsummary.controller.Refreshable;
import com.cyvalix.mobile.activities.assetsummary.maintenance.controller.AssetCommandSetActivity;
import com.cyvalix.mobile.api.AssetApi;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.modelClasses.CardModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetReadingsFragment extends LocaleFragment implements Refreshable, AssetReadingsTabView.Listener, ReadingsView.ReadingsListener
{
	/**
	 * Card definitions in display order; each name is matched in createCardView to decide which
	 * card is built.
	 */
	private ArrayList<CardModel> cards;
	LayoutInflater inflater;
	AssetReadingsTabView cardsView;
	
	String assetIdText;
	long assetId;
	Asset asset;
	private ReadingsView readingsView;
	private ReadingsView formulasView;
	ReadingsView commandsView;
	/**
	 * Reading-type strings sent to AssetApi and passed to the full-list activities; they also
	 * select which activity onShowMore opens.
	 */
	private String nonFormulaType = "nonformula";
	private String writableType = "writable";
	public static String formulaType = "formula";
	/**
	 * Request type kept as a string and parsed to int on every loadReadings call.
	 */
	String requestType = "1";
	
	/**
	 * Main-looper handler that every callback class in this package posts through; it is created
	 * in onCreateView before any request starts.
	 */
	Handler handler;
	
	/**
	 * Requires non-null arguments. An id text such as "site_123" becomes "123" and assetId becomes
	 * 123; text without "_" is kept unchanged and assetId stays 0. The second "_" segment is
	 * always used, so "a_12_b" gives "12". A non-numeric segment makes Long.valueOf throw
	 * NumberFormatException.
	 */
	private void loadAssetFromArguments()
	{
		asset = getArguments().getParcelable(AssetSummaryActivity.ASSET_OBJ_KEY);
		
		assetIdText = getArguments().getString(AssetSummaryActivity.ASSET_ID_KEY);
		
		if (assetIdText != null && !assetIdText.equals("") && assetIdText.contains("_"))
		{
			assetIdText = assetIdText.split("_")[1];
			Log.e("Asset Id ", assetIdText);
			assetId = Long.valueOf(assetIdText);
		}
	}
	
	/**
	 * The order added here is the order in which the cards are stacked in the tab.
	 */
	private void addCardModels()
	{
		cards.add(new CardModel("Asset_Readings_Card"));
		cards.add(new CardModel("Asset_Formulas_Card"));
		cards.add(new CardModel("Asset_Commands_Card"));
	}
	
	/**
	 * For example, (7, 3, "on") gives {"resourceId":7,"fieldId":3,"value":"on"}. If put fails, the
	 * error is logged and the object is returned as built so far.
	 */
	String buildCommandJson(long resourceId, long fieldId, String value)
	{
		JSONObject object = new JSONObject();
		try
		{
			object.put("resourceId", resourceId);
			object.put("fieldId", fieldId);
			object.put("value", value);
		}
		catch (JSONException e)
		{
			Log.e("AssetReadingsFragment", "Error " + e.getMessage());
		}
		
		return object.toString();
	}
	
	/**
	 * Passes the raw assetIdText, including any prefix removed earlier from the parsed id,
	 * together with the type and the count string supplied by the card.
	 */
	private void openCommandSetActivity(String type, String count)
	{
		Intent intent = new Intent(getActivity(), AssetCommandSetActivity.class);
		intent.putExtra(AssetReadingActivity.ASSET_ID_KEY, assetIdText);
		intent.putExtra(AssetReadingActivity.READING_TYPE_KEY, type);
		String assetName = asset != null ? asset.getName() : "";
		intent.putExtra(AssetReadingActivity.ASSET_NAME_KEY, assetName);
		intent.putExtra(AssetReadingActivity.READING_COUNT_KEY, count);
		startActivity(intent);
	}
	
	private void openReadingActivity(String type, String count)
	{
		Intent intent = new Intent(getActivity(), AssetReadingActivity.class);
		intent.putExtra(AssetReadingActivity.ASSET_ID_KEY, assetIdText);
		intent.putExtra(AssetReadingActivity.READING_TYPE_KEY, type);
		String assetName = asset != null ? asset.getName() : "";
		intent.putExtra(AssetReadingActivity.ASSET_NAME_KEY, assetName);
		intent.putExtra(AssetReadingActivity.READING_COUNT_KEY, count);
		startActivity(intent);
	}
	
	/**
	 * The preview requests at most 4 writable readings. The "no commands" status is set right away
	 * and stays visible until the readings callback delivers data or removes the card.
	 */
	private View createCommandsView(String cardName)
	{
		commandsView = new CommandsCard(inflater, null, getActivity());
		commandsView.registerListener(this);
		loadReadings(cardName, 4, commandsView, writableType);
		loadAssetIds(commandsView, writableType);
		
		commandsView.showStatus(getContext().getResources().getString(R.string.noCommands));
		
		return commandsView.getRootView();
	}
	
	private View createFormulasView(String cardName)
	{
		formulasView = new ReadingsCard(inflater, null, getActivity());
		formulasView.registerListener(this);
		// Readings are requested before the count here, but after the count in createReadingsView;
		// both requests run asynchronously, so neither order decides which callback arrives first.
		loadReadings(cardName, 4, formulasView, formulaType);
		loadAssetIds(formulasView, formulaType);
		
		formulasView.setTitle(getContext().getResources().getString(R.string.formulas));
		formulasView.setShowMoreText(getContext().getResources().getString(R.string.show_all_formulas));
		formulasView.showStatus(getContext().getResources().getString(R.string.noFormulas));
		
		return formulasView.getRootView();
	}
	
	private View createReadingsView(String cardName)
	{
		readingsView = new ReadingsCard(inflater, null, getActivity());
		readingsView.registerListener(this);
		loadAssetIds(readingsView, nonFormulaType);
		loadReadings(cardName, 4, readingsView, nonFormulaType);
		
		readingsView.showStatus(getContext().getResources().getString(R.string.noReadings));
		
		return readingsView.getRootView();
	}
	
	/**
	 * Returns null for any name other than the three card names, so a new CardModel needs a
	 * matching case here and in onShowMore.
	 */
	public View createCardView(String cardName)
	{
		View view;
		switch (cardName)
		{
			case "Asset_Readings_Card":
				view = createReadingsView(cardName);
				break;
				
			case "Asset_Formulas_Card":
				view = createFormulasView(cardName);
				break;
				
			case "Asset_Commands_Card":
				view = createCommandsView(cardName);
				break;
				
			default:
				view = null;
				break;
		}
		return view;
	}
	
	void postCommand(ReadingsView view, String json)
	{
		AssetApi.setAssetCommand(getActivity(), json, new CommandCallback(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The arguments are read first so that assetIdText is set before the card builders below
		// start their requests.
		loadAssetFromArguments();
		this.inflater = inflater;
		// The handler must exist before the cards are built, because each builder starts requests
		// whose callbacks post to it.
		handler = new Handler(Looper.getMainLooper());
		
		cardsView = new AssetReadingsTab(inflater, container);
		cardsView.registerListener(this);
		
		View view = cardsView.getRootView();
		
		cards = new ArrayList<>();
		addCardModels();
		
		// index is pre-incremented before the compare, so with 3 cards it goes 1, 2, 3 and only
		// the third card gets isLastCard true.
		int index = 0;
		for (CardModel card : cards)
		{
			boolean isLastCard = ++index == cards.size();
			// A group card builds its header and member cards through createCardView and adds them
			// as rows; a plain card is added as a single view.
			if (card.isGroupCard())
			{
				View headerView = createCardView(card.getHeaderCardName());
				
				List<View> views = new ArrayList<>(card.getCardNames().size());
				
				for (String cardName : card.getCardNames())
				{
					views.add(createCardView(cardName));
				}
				
				cardsView.addRows(headerView, views, 1, 2, isLastCard);
			}
			else
			{
				View cardView = createCardView(card.getCardName());
				cardsView.addView(cardView, isLastCard);
			}
		}
		
		setHasOptionsMenu(true);
		
		return view;
	}
	
	@Override
	public void refresh()
	{
		// The title is only set when a parcelled Asset came with the arguments.
		if (asset != null)
		{
			getActivity().setTitle(asset.getName());
		}
	}
	
	/**
	 * typeOfCard is forwarded unchanged as the count extra; a card name with no case below does
	 * nothing.
	 */
	@Override
	public void onShowMore(String cardName, String typeOfCard)
	{
		switch (cardName)
		{
			case "Asset_Readings_Card":
				openReadingActivity(nonFormulaType, typeOfCard);
				break;
			
			case "Asset_Formulas_Card":
				openReadingActivity(formulaType, typeOfCard);
				break;
			
			case "Asset_Commands_Card":
				openCommandSetActivity(writableType, typeOfCard);
				break;
		}
	}
	
	@Override
	public void onReadingSelected(AssetReading reading)
	{
		// The Dialog wraps the SetCommandDialog view, and the listener receives that Dialog so
		// that Set or Cancel can dismiss it.
		Dialog builder = new Dialog(getContext(), R.style.AppTheme_summary_dialog);
		SetCommandDialog dialog = new SetCommandDialog(getLayoutInflater(), null, getActivity());
		dialog.setReading(reading);
		dialog.registerListener(new ReadingCommandListener(this, builder));
		builder.setContentView(dialog.getRootView());
		// The dialog is sized to full width and its content height after its content view has been
		// set.
		builder.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		builder.show();
	}
	
	private void loadReadings(String cardName, int count, ReadingsView view, String type)
	{
		// Each card requests a fixed preview count, and ReadingsCallback keeps the card name so
		// that the result goes back to the right card.
		AssetApi.getAssetReadings(getActivity(), assetIdText, Integer.parseInt(requestType), count, type, new ReadingsCallback(this, view, cardName));
	}
	
	private void loadAssetIds(ReadingsView view, String type)
	{
		// The count result is delivered to the given card's setCount via AssetIdCallback and
		// SuccessRunnable.
		AssetApi.getAssetReadingCount(getActivity(), assetIdText, type, new AssetIdCallback(this, view));
	}
}
