/*
 * Lists each Informe as a row with its type description, its text, and edit, view and delete
 * buttons, all driven by click listeners supplied by the caller. Every clickable view carries the
 * report id as a String tag, so one listener can serve the type text, the description and the edit
 * button and still find out which report was tapped. When the match is closed the edit and delete
 * buttons are hidden, while the view button stays. The type text comes from getDescTipoInforme,
 * built from the report type and the team names given to the constructor.
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.Informe.TIPO_INFORME;

import java.util.List;

public class ListInformesAdapter extends ArrayAdapter<Informe> {

	/**
	 * Each adapter instance keeps the inflater of its own activity.
	 */
	private LayoutInflater inflater = null;

	Context _context;
	
	List<Informe> _lInformes;
	
	/**
	 * Team names appended after the protest text for local and visiting protest reports.
	 */
	private String _equipoLocal;
	private String _equipoVisit;
	
	/**
	 * Any of these listeners may be null; the matching views then get no tag or listener from this
	 * adapter.
	 */
	private OnClickListener _listenerEditar;
	private OnClickListener _listenerVer;
	private OnClickListener _listenerBorrar;
	
	/**
	 * Fixed at construction; when true, getView hides the edit and delete buttons of every row.
	 */
	private boolean _bPartidoCerrado;

	public ListInformesAdapter(Context context, List<Informe> listInformes, String equipoLocal, String equipoVisit, OnClickListener listenerEditar, 
							OnClickListener listenerVer, OnClickListener listenerBorrar, boolean bPartidoCerrado){
		super(context, R.layout.list_item_informe, listInformes);
		_lInformes 		= listInformes;
		_context 		= context;
        
		_equipoLocal 	= equipoLocal;
		_equipoVisit 	= equipoVisit;
		
		_listenerEditar = listenerEditar;
		_listenerVer = listenerVer;
		_listenerBorrar = listenerBorrar;
		
		_bPartidoCerrado = bPartidoCerrado;
		
		// The context must be an Activity, since the inflater is taken by casting it.
		inflater =  ((Activity) context).getLayoutInflater();
	}
	
	@Override
	public View getView(int position, View vi, ViewGroup parent) {
        if(vi==null){
            vi = inflater.inflate(R.layout.list_item_informe, null);
        }
        
        Informe informe = _lInformes.get(position);
        
        TextView txtTipoInforme = (TextView)vi.findViewById(R.id.listItemInforme_txtTipoInforme);
        txtTipoInforme.setText(getDescTipoInforme(informe));
        
        // Tapping the type or the description also triggers the edit listener; they stay clickable
        // when the match is closed, because only the buttons are hidden.
        if(_listenerEditar != null){
        	// Example: a report with id 42 is tagged "42", which the listener reads back from the
        	// clicked view.
        	txtTipoInforme.setTag(String.valueOf(informe.getIdInforme()));
        	txtTipoInforme.setOnClickListener(_listenerEditar);
        }
        
        TextView txtDescripcion= (TextView)vi.findViewById(R.id.listItemInforme_txtDescripcion);
        txtDescripcion.setText(informe.getDescripcion());
        
        if(_listenerEditar != null){
        	txtDescripcion.setTag(String.valueOf(informe.getIdInforme()));
        	txtDescripcion.setOnClickListener(_listenerEditar);
        }
        
        
        ImageButton imgButtonEditar = (ImageButton)vi.findViewById(R.id.listItemInforme_imgbtnEditar);
        
        if(_listenerEditar != null){
        
        	imgButtonEditar.setTag(String.valueOf(informe.getIdInforme()));
        	imgButtonEditar.setOnClickListener(_listenerEditar);
        }
        
        if(_bPartidoCerrado){
        	imgButtonEditar.setVisibility(View.GONE);
        }else{
        	imgButtonEditar.setVisibility(View.VISIBLE);
        }
        
        if(_listenerVer != null){
            // The view button is looked up and wired only when a listener exists; its visibility
            // is never changed here.
            ImageButton imgButtonVer = (ImageButton)vi.findViewById(R.id.listItemInforme_imgbtnVer);
       	
            imgButtonVer.setTag(String.valueOf(informe.getIdInforme()));
            imgButtonVer.setOnClickListener(_listenerVer);
        }
        
        ImageButton imgButtonBorrar = (ImageButton)vi.findViewById(R.id.listItemInforme_imgbtnBorrar);

        if(_listenerBorrar != null){
        	imgButtonBorrar.setTag(String.valueOf(informe.getIdInforme()));
        	imgButtonBorrar.setOnClickListener(_listenerBorrar);            
        }
        
        if(_bPartidoCerrado){
        	imgButtonBorrar.setVisibility(View.GONE);
        }else{
        	imgButtonBorrar.setVisibility(View.VISIBLE);
        }
		return vi;
	}
	
	/**
	 * Returns "" for a null type and for any type not handled below. OTROS uses the trimmed
	 * template description when a template with non-blank text exists, and the generic
	 * other-reports string otherwise. Protests append a space and the team name, so PROTESTA_LOCAL
	 * with local name "CBA" gives the protest string followed by " CBA".
	 */
	public String getDescTipoInforme(Informe informe){

		TIPO_INFORME tipoInforme = informe.getTipoInforme();
		
		if(tipoInforme == null)
			return "";
		
		if(tipoInforme == TIPO_INFORME.GENERICO){
			return _context.getString(R.string.informe_generico);
		}else if(tipoInforme == TIPO_INFORME.OTROS){
			if(informe.getPlantillaInforme()!=null && informe.getPlantillaInforme().getDescripcion()!=null 
					&& informe.getPlantillaInforme().getDescripcion().trim().length()>0){
				return informe.getPlantillaInforme().getDescripcion().trim();
			}else{
				return _context.getString(R.string.informe_otros_informes);
			}
		}else if(tipoInforme == TIPO_INFORME.PROTESTA_LOCAL){
			return _context.getString(R.string.informe_protesta)+" "+_equipoLocal;
		}else if(tipoInforme == TIPO_INFORME.PROTESTA_VISITANTE){
			return _context.getString(R.string.informe_protesta)+" "+_equipoVisit;
		}
		return "";
	}
}
