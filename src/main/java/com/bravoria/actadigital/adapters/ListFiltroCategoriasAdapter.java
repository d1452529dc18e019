/*
 * Shows each FiltroCategoria as a standard-layout row with a checkbox that mirrors the filter's
 * checked flag, beside the short and long descriptions joined by " - ".
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.models.FiltroCategoria;

import java.util.List;

public class ListFiltroCategoriasAdapter extends ArrayAdapter<FiltroCategoria> {

	/**
	 * Each adapter instance keeps the inflater of its own activity.
	 */
	private LayoutInflater inflater = null;
	Context _context;
	
	List<FiltroCategoria> _lFiltrosCategoria;
		
	public ListFiltroCategoriasAdapter(Context context, List<FiltroCategoria> listFiltrosCategoria){
		super(context, R.layout.list_item_filtro_categoria, listFiltrosCategoria);	
		_lFiltrosCategoria = listFiltrosCategoria;
		_context = context;
		// The context must be an Activity, since the inflater is obtained by casting it.
		inflater =  ((Activity) context).getLayoutInflater();
	}
	
	@Override
	public View getView(int position, View vi, ViewGroup parent) {
        if(vi==null){
            vi = inflater.inflate(R.layout.list_item_filtro_categoria, null);
        }
            
        FiltroCategoria filtroCategoria = _lFiltrosCategoria.get(position);
        TextView textDesc = ((TextView) vi.findViewById(R.id.listItemFiltroCategoria_txtDesc));
        // Example: "A" and "Alpha" become "A - Alpha"; a null part appears as "null" through
        // string concatenation.
        textDesc.setText(filtroCategoria.getDescripcionCorta()+" - "+filtroCategoria.getDescripcion());
        
        CheckBox check = ((CheckBox) vi.findViewById(R.id.listItemFiltroCategoria_chkSelect));
        
        // Stores the filter on its checkbox so click handling elsewhere can reach the model; no
        // listener is set here.
        check.setTag(filtroCategoria);

        // Setting the state on both branches resets a reused checkbox to this row's filter.
        if(filtroCategoria.isChecked()){
        	check.setChecked(true);
        	
        }else{
        	check.setChecked(false);
        }
        
		return vi;
	}
	

}
