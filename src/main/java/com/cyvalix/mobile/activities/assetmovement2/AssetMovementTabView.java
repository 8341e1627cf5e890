/*
 * Builds the text for one asset-movement tab page and shows it in a single TextView, as the
 * AssetMovementView implementation. The constructor inflates the page layout and finds the text
 * view, and then each showAssetMovements call replaces the whole text with a new listing.
 */
package com.cyvalix.mobile.activities.assetmovement2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.AssetMovement;
import com.cyvalix.mobile.modelClasses.WOState;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

public class AssetMovementTabView extends BaseListenableView<AssetMovementView.ViewHost> implements AssetMovementView
{
	LayoutInflater inflater;
	ViewPager viewPager;
	TextView movementText;
	
	public AssetMovementTabView(LayoutInflater inflater, ViewGroup parent)
	{
		this.inflater = inflater;
		view = inflater.inflate(R.layout.fragment_asset_movement_tab, parent, false);
		// The parent container is cast to ViewPager, so the caller must pass a ViewPager here or
		// construction throws ClassCastException.
		viewPager = (ViewPager) parent;
		
		movementText = (TextView) findView(R.id.movementText);
	}
	
	@Override
	public void showAssetMovements(List<AssetMovement> assetMovements, boolean hasMore)
	{
		// The text is rebuilt from empty on every call, so an empty list clears the view to an
		// empty string.
		StringBuilder stringBuilder = new StringBuilder();
		
		for (AssetMovement assetMovement : assetMovements)
		{
			// Each movement starts on a new line and runs site, space and geo location pairs
			// together on that line, with labels appended directly before their values.
			stringBuilder.append("\n");
			stringBuilder.append("from site");
			stringBuilder.append(assetMovement.getFromSite());
			stringBuilder.append(" to site");
			stringBuilder.append(assetMovement.getToSite());
			stringBuilder.append("from space");
			stringBuilder.append(assetMovement.getFromSpace());
			stringBuilder.append("to space ");
			stringBuilder.append(assetMovement.getToSpace());
			stringBuilder.append("from geo");
			stringBuilder.append(assetMovement.getFromGeoLocation());
			stringBuilder.append(" to geo ");
			stringBuilder.append(assetMovement.getToGeoLocation());
			
			// Each state of the movement goes on its own line after the movement's locations; a
			// null or empty state list adds nothing.
			if (assetMovement.getStates() != null && !CollectionUtils.isEmpty(assetMovement.getStates()))
			{
				for (WOState state : assetMovement.getStates())
				{
					stringBuilder.append(" \n state ");
					stringBuilder.append(state.getName());
				}
			}
		}
		
		movementText.setText(stringBuilder.toString());
	}
}
