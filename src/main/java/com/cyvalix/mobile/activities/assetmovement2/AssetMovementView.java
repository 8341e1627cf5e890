/*
 * Contract for the asset-movement tab view: it receives a list of movements to display, plus a
 * flag for further pages.
 */
package com.cyvalix.mobile.activities.assetmovement2;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.AssetMovement;

import java.util.List;

public interface AssetMovementView extends BaseView<AssetMovementView.ViewHost>
{
	void showAssetMovements(List<AssetMovement> assetMovements, boolean hasMore);
	
	/**
	 * Host callbacks for this view; it declares none.
	 */
	interface ViewHost
	{
		
	}
}
