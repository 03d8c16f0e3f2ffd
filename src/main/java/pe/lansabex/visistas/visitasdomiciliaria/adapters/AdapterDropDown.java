/*
 * ArrayAdapter for DropDown items that shows each item's value in row_item_dropdown, both in the
 * closed spinner view and in the open list. It disables items whose key is empty.
 */
package pe.lansabex.visistas.visitasdomiciliaria.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pe.lansabex.visistas.visitasdomiciliaria.R;
import pe.lansabex.visistas.visitasdomiciliaria.models.entity.UI.DropDown;

public class AdapterDropDown extends ArrayAdapter<DropDown> {

    Context mContext;
    public ArrayList<DropDown> dataSet;

    @Override
    public boolean isEnabled(int position) {
        // An item with an empty key is listed but can't be selected; a null key would throw here.
        DropDown item = getItem(position);
        return !(item.key.isEmpty());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView);
    }

    public AdapterDropDown(Context context, ArrayList<DropDown> data){
        super(context, R.layout.row_item_dropdown, data);
        this.dataSet = data;
        this.mContext = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView);
    }

    /**
     * Shared by getView and getDropDownView; reuses convertView when one is given and otherwise
     * inflates a new row without a parent.
     */
    private View initView( int position, View convertView ) {
        if ( convertView == null ) {
            convertView = View.inflate( mContext, R.layout.row_item_dropdown, null );
        }

        // Obtenemos el TextView de nuestro layout
        TextView tvLanguage = ( TextView ) convertView.findViewById( R.id.value );

        // Obtenemos el objeto DropDown gracias a nuestro método getItem()
        DropDown item = getItem( position );
        tvLanguage.setText( item.value );

        return convertView;
    }
}
