/*
 * Receives the offline forms loaded for the custom work order screen and works on its UI thread.
 * It hides the progress bar, picks the form whose name matches the requested one ignoring case,
 * and passes it to applyLoadedForm, or shows an error toast when none matches. Load errors show
 * the no-network message.
 */
package com.cyvalix.mobile.activities;

import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.offline.OForm;
import com.cyvalix.mobile.offline.tasks.LoadCallback;

import java.util.List;

class FormLoadCallback implements LoadCallback<OForm> {
	final CreateNewCustomWorkOrder order;
	final Form form;
	
	FormLoadCallback( final CreateNewCustomWorkOrder order, final Form form ) {
		this.order = order;
		this.form = form;
	}
	
	@Override
	public void onLoaded( final List<OForm> list ) {
		order.runOnUiThread( () -> {
			order.progressBar.setVisibility( View.GONE );
			
			// This local shadows the field, so the requested name is read through this.form. When
			// several names match, the last match is used.
			Form form = null;
			
			for( OForm offlineForm : list ) {
				if( offlineForm.getName().equalsIgnoreCase( this.form.getName() ) ) {
					form = offlineForm.getForm();
				}
			}
			
			if( form != null ) {
				order.applyLoadedForm( form );
			} else {
				Toast.makeText( order, "Error loading Form", Toast.LENGTH_SHORT ).show();
			}
		} );
	}
	
	@Override
	public void onError( String message ) {
		order.runOnUiThread( () -> order.util.showNoNetworkMessage( order ) );
	}
}
