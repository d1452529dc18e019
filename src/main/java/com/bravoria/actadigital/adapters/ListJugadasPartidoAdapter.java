/*
 * Renders a list of match events as rows in which consecutive events sharing the same idJugada are
 * drawn as one joined block, with a header strip showing the play id, period and minute on the
 * first row of each block. getView sets each row's look from the event and from its neighbours in
 * the shown list. That covers the selection or edit colour, the team short name or player number
 * in the home or away column, the category short text from TipoCategoriaController, and the border
 * drawables and margins that open or close a block. Two lists are kept: the one given to the
 * constructor and the one shown, which filtrarJugadas replaces with whole plays containing a
 * filtered category and clearFiltroJugadas restores. setSelected, clearSelection and setEditMode
 * only change fields read on the next redraw and do not call notifyDataSetChanged themselves.
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.controllers.TipoCategoriaController;
import com.bravoria.actadigital.models.Categoria;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.FiltroCategoria;
import com.bravoria.actadigital.models.Partido;

import java.util.ArrayList;
import java.util.List;

public class ListJugadasPartidoAdapter extends ArrayAdapter<Evento> {
	Context _context;
	/**
	 * The caller's list, kept as the same reference rather than a copy; filtering reads from it
	 * and never changes it.
	 */
	List<Evento> _lEventosOriginal;
	/**
	 * The list currently shown; it is the same object as _lEventosOriginal until filtrarJugadas
	 * replaces it with a new list.
	 */
	List<Evento> _lEventos;
	/**
	 * Gap between blocks, given in dp and turned into pixels once in the constructor, then used as
	 * a pixel margin.
	 */
	private int MARGINWarning = 4;
	private LayoutInflater inflater=null;
	String _idEquipoLocal;
	String _idEquipoVisitante;
	String _shortNameEquipoLocal;
	String _shortNameEquipoVisitante;
	TipoCategoriaController _tipoCategoriaController;
	/**
	 * idJugada of the highlighted play, or -1 when nothing is selected; every row of that play
	 * gets the selection colour.
	 */
	private int idJugadaSelected = -1;
	/**
	 * Only changes which colour the selected rows get.
	 */
	private boolean bEditMode = false;
	private boolean bFilterMode = false; // En modo filtro el listado se recalcula con las jugadas seleccionadas. 
	private Partido _partido;
	
	/**
	 * Chooses the smaller text sizes for the dorsal columns.
	 */
	private boolean _bIsConfigSmall;
	/**
	 * Text sizes in sp: the Small values apply when _bIsConfigSmall is set, the Equipo values when
	 * a row shows a team name instead of a player number, and LongName when that name is longer
	 * than three characters.
	 */
	private static float dorsalSizeDefaultSmall = 18;
	private static float dorsalSizeDefault = 20;
	private static float dorsalSizeEquipo = 16;
	private static float dorsalSizeEquipoSmall = 14;
    private static float dorsalSizeEquipoLongName = 11;
    
    public ListJugadasPartidoAdapter(Context context, List<Evento> lEventos, String idEquipoLocal, String idEquipoVisitante, String shortNameEquipoLocal, String shortNameEquipoVisitante, TipoCategoriaController tipoCategoriaController, Partido partido, boolean bIsConfigSmall) {
		// ArrayAdapter receives only the row layout, not the list, so its own storage stays empty;
		// getCount and getItem below read _lEventos instead.
		super(context, R.layout.list_item_evento_partido);
		_lEventosOriginal = lEventos;
		_lEventos = lEventos;
		_context = context;
		_idEquipoLocal = idEquipoLocal;
		_idEquipoVisitante = idEquipoVisitante;
		_shortNameEquipoLocal = shortNameEquipoLocal;
		_shortNameEquipoVisitante = shortNameEquipoVisitante;
		_tipoCategoriaController = tipoCategoriaController;
		_partido = partido;
		_bIsConfigSmall = bIsConfigSmall;
		
		// El MARGIN se debe adaptar a la densidad de píxeles.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example a density of 2.0 turns 4 into 8 pixels, and a density of 0.75 gives 3.
		MARGINWarning = (int)(MARGINWarning * dm.density);
		
		 // The context must be an Activity, because it is cast here and above. The inflater
		 // belongs to this adapter only.
		 inflater = ((Activity)context).getLayoutInflater();
		 
	}

	 @Override
	 public View getView(int position, View convertView,	ViewGroup parent) {
		 // A recycled row keeps whatever colours, sizes, texts, margins and visibility the
		 // previous event set, so each attribute below is set again in every branch on every call.
		 View vi=convertView;
	        if(convertView==null)
	            vi = inflater.inflate(R.layout.list_item_evento_partido, null);
	        
	        Evento evento = _lEventos.get(position);
	        
	        // Pongo el fondo del row.
	        if (evento.getIdJugada() == idJugadaSelected)
	        {
	        	// Edit mode only affects the rows of the selected play.
	        	if (bEditMode) vi.setBackgroundColor(_context.getResources().getColor(R.color.color_edit_mode));
	        	else vi.setBackgroundColor(_context.getResources().getColor(R.color.azul_button_selected));
	        }
	        else
	        {
		        // The play of item 0 in the unfiltered list gets its own colour, even while a
		        // filter hides it or moves other plays to the top.
		        int idPrimeraJugada = -1;
		        if (_lEventosOriginal.size() > 0)
		        	idPrimeraJugada = _lEventosOriginal.get(0).getIdJugada(); // La primera jugada es el item 0.
		        
	        	if (evento.getIdJugada() == idPrimeraJugada)
	        		vi.setBackgroundColor(_context.getResources().getColor(R.color.color_ultima_jugada));
		        else
	        		vi.setBackgroundColor(_context.getResources().getColor(R.color.transparente));
	        }
	        
	        // Tamaño de los dorsales
	        if (_bIsConfigSmall)
	        {
	        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setTextSize(dorsalSizeDefaultSmall);
		        ((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setTextSize(dorsalSizeDefaultSmall);	        	
	        }
	        else
	        {
	        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setTextSize(dorsalSizeDefault);
		        ((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setTextSize(dorsalSizeDefault);	        	
	        }
	        
	        // Dorsal		
	        if ( (evento.getIdEquipo().trim().length() <= 0) && (evento.getIdJugador().trim().length() <= 0))	
	        {
	        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setText("");
	        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setText("");
	        }
	        else if ( (evento.getIdEquipo().trim().length() > 0) && (evento.getIdJugador().trim().length() <= 0) )	
	        {
	        	// getIdEquipo and getIdJugador are trimmed before these branches, so both must be
	        	// non-null; an id made only of spaces counts as missing. Here a team is set but no
	        	// player, so the column shows the team's short name in the smaller team size.
	        	if (_bIsConfigSmall)
	        	{
	        		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeEquipoSmall);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeEquipoSmall);
	        	}
	        	else
	        	{
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeEquipo);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeEquipo);
	        	}
	        	
	        	// Ids are compared trimmed and without regard to case; a team matching neither
	        	// side leaves both columns blank in this branch.
	        	if  (evento.getIdEquipo().trim().equalsIgnoreCase(_idEquipoLocal.trim()))
	        	{
	        		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setText(_shortNameEquipoLocal);
	            	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setText("");	   
	        		// A name longer than three characters overrides the size just set, so a
	        		// four-letter name gets 11 sp instead of 16 or 14.
	        		if(_shortNameEquipoLocal.length() > 3) ((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setTextSize(dorsalSizeEquipoLongName);
	        	}
	        	else if  (evento.getIdEquipo().trim().equalsIgnoreCase(_idEquipoVisitante.trim()))
	        	{
	        		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setText("");
	            	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setText(_shortNameEquipoVisitante);	       
	        		if(_shortNameEquipoVisitante.length() > 3) ((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setTextSize(dorsalSizeEquipoLongName);
	        	}
	        	else
	        	{
	        		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setText("");
	            	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setText("");	       
	        	}
	        }
	        else
	        {
	        	// Player event: sizes are reset to the default pair because a recycled view may
	        	// still carry a team-name size.
	        	if (_bIsConfigSmall)
	        	{
	        		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeDefaultSmall);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeDefaultSmall);
	        	}
	        	else
	        	{
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeDefault);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeDefault);
	        	}
	        	
	        	// The player number goes in the column of the player's team; when the team is
	        	// neither home nor away it is shown in both columns.
	        	if  (evento.getIdEquipo().trim().equalsIgnoreCase(_idEquipoLocal.trim()))
	        	{
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setText(evento.getDorsalJugador());
	            	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setText("");	        		
	        	}
	        	else if  (evento.getIdEquipo().trim().equalsIgnoreCase(_idEquipoVisitante.trim()))
	        	{
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setText("");
	            	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setText(evento.getDorsalJugador());	        		
	        	}
	        	else
	        	{
	        		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setText(evento.getDorsalJugador());
	            	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setText(evento.getDorsalJugador());	         		        		
	        	}
	        }

	        // Categoría de la jugada
	        Categoria c = _tipoCategoriaController.getCategoria(evento.getTipoEvento());
	        // A type with no category leaves the text empty, so a recycled row never shows the
	        // previous row's category.
	        if (c != null)  ((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setText(c.getDescripcionCorta());
	        else  ((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setText("");
	       
	        // Warning. Backlight
	        if (evento.getWarning())
	        {
	        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).setBackgroundColor(Color.GREEN);
	        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside_Row_0)).setBackgroundColor(Color.GREEN);
	        }
	        else
	        {
	        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).setBackgroundColor(_context.getResources().getColor(R.color.transparente));
	        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside_Row_0)).setBackgroundColor(_context.getResources().getColor(R.color.transparente));
	        }
	        
	        // Idjugada, periodo y minuto para mostrarlo en el row 0                
			((LinearLayout)vi.findViewById(R.id.listItemEventoPartido_lytIdJugada_Row_0)).setVisibility(View.GONE);   
			
			// Segmento de jugada			
	        Evento eventoAnt = null;
	        Evento eventoPos = null;
	        try
	        {
	        	// Neighbours are read from _lEventos, the shown list, so while a filter is active
	        	// blocks are joined as they appear in the filtered list.
	        	if (position > 0) eventoAnt = _lEventos.get(position-1);
	        	if (position +1 < _lEventos.size()) eventoPos = _lEventos.get(position+1);
	        }
	        catch (Exception ex)
	        {
	        }
	        
	        // The header was hidden just above and only branches that call drawJugadaRow0 show it
	        // again, which happens on the first row of each play. A row whose next row has the
	        // same idJugada uses rectangle_back_no_top_no_bottom with zero bottom margin to join
	        // the next; a row ending its play uses rectangle_back_no_top with MARGINWarning below.
	        if ( (eventoAnt == null) && (eventoPos == null) ) // Item único
	        {
	        	// A lone row is both the first and the last of its play.
	        	drawJugadaRow0(vi, evento);

	        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top);
	        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top);
	        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top);
	        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarning)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        ((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;	
	        	((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;	
	        }
	        else if ( (eventoAnt == null) && (eventoPos != null) ) // Primer item
	        {
	        	// The next row continues this play, so the bottom stays open.
	        	if (eventoPos.getIdJugada() == evento.getIdJugada()) // Forma parte de la jugada pero es el primer segmento
	        	{
	        		drawJugadaRow0(vi, evento);

	        		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);		        	
		        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarning)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
			        ((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;	
		        	((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = 0;	
	        	}
	        	else
	        	{
	        		// First row of a one-row play: header plus closed bottom.
	        		drawJugadaRow0(vi, evento);

	        		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top);		        	
		        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarning)).setBackgroundResource(R.drawable.rectangle_back_no_top);
			        ((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;	
		        	((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;	
	        	}
	        }
	        else if ( (eventoAnt != null) && (eventoPos == null) ) // Item final
	        {
	        	// Last row of a block continuing from above, so no header.
	        	if (eventoAnt.getIdJugada() == evento.getIdJugada()) // Forma parte de la jugada por arriba pero es el último segmento
	        	{
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top);		        	
		        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarning)).setBackgroundResource(R.drawable.rectangle_back_no_top);
			        ((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;	
		        	((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;	
	        	}
	        	else
	        	{
	        		// Last row that starts a new play, so it is a one-row play with its own
	        		// header.
	        		drawJugadaRow0(vi, evento);
	        		
	        		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top);		        	
		        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarning)).setBackgroundResource(R.drawable.rectangle_back_no_top);
			        ((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;	
		        	((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;	
	        	}
	        }
	        else
        	{
		        // For ids 7,7,7,4: row 0 is the first item with a header and open bottom, row 1
		        // takes this middle branch, row 2 closes the block with the gap, and row 3 is a
		        // one-row play with its own header.
		        if (eventoAnt.getIdJugada() == evento.getIdJugada() && eventoPos.getIdJugada() == evento.getIdJugada()) // Item Medio
		        {
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
		        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarning)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
			        ((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;			        
		        	((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = 0;			        
		        }
		        else if (eventoAnt.getIdJugada() != evento.getIdJugada() && eventoPos.getIdJugada() == evento.getIdJugada()) // Primer item de otro segmento
		        {
		        	// Opens a new block in mid-list: header plus open bottom.
		        	drawJugadaRow0(vi, evento);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
		        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarning)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
			        ((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;	
		        	((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = 0;	
		        }
		        else if (eventoAnt.getIdJugada() == evento.getIdJugada() && eventoPos.getIdJugada() != evento.getIdJugada()) // Último item del segmento dle mismo evento
		        {
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarning)).setBackgroundResource(R.drawable.rectangle_back_no_top);
			        ((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;	
		        	((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;	
		        }
		        else
		        {
		        	// Differs from both neighbours, so it is a one-row play in the middle of the
		        	// list.
		        	drawJugadaRow0(vi, evento);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top);
		        	((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarning)).setBackgroundResource(R.drawable.rectangle_back_no_top);
			        ((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;	
		        	((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;	
		        }
        	}
	        
	        return vi;
	    }
	 
	/**
	 * Styles the header strip with rectangle_back_no_bottom and a MARGINWarning top gap so it
	 * attaches to the row below, then fills its text and makes it visible.
	 */
	private void drawJugadaRow0(View vi, Evento evento)
	 {
		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal_Row_0)).setBackgroundResource(R.drawable.rectangle_back_no_bottom);
		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit_Row_0)).setBackgroundResource(R.drawable.rectangle_back_no_bottom);
		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento_Row_0)).setBackgroundResource(R.drawable.rectangle_back_no_bottom);
		((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarning_Row_0)).setBackgroundResource(R.drawable.rectangle_back_no_bottom);
		((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside_Row_0)).getLayoutParams()).topMargin = MARGINWarning;	
		((MarginLayoutParams)((FrameLayout)vi.findViewById(R.id.listItemEventoPartido_lytWarningInside_Row_0)).getLayoutParams()).bottomMargin = 0;	
	 
		int tipoEvento = evento.getTipoEvento();
		String periodo = "";
		String minuto = "";
		// Algunos tipos de evento no llevan periodo ni minuto.
		if (tipoEvento != 122 && 
				tipoEvento != 121 &&
				tipoEvento != 116 &&
				tipoEvento != 123)
		{
			// getPeriodo and getMinutoPartido must not return null, since length() is called on
			// the results below.
			periodo = evento.getPeriodo(); 
			minuto = evento.getMinutoPartido();
		}
		
		// Empty parts are dropped: for idJugada 12, period "2" and minute "35" the text is "12 P2
		// 35'", and for one of the excluded types it is just "12".
		if (periodo.length() > 0) periodo = " P" + periodo;
		if (minuto.length() > 0) minuto = " " + minuto + "'";
		((TextView)vi.findViewById(R.id.listItemEventoPartido_txtEvento_Row_0)).setText(String.valueOf(evento.getIdJugada()) +  periodo + minuto);
		((LinearLayout)vi.findViewById(R.id.listItemEventoPartido_lytIdJugada_Row_0)).setVisibility(View.VISIBLE);
	 }
	
	 
	 /**
	  * Does not redraw; the caller must refresh the list for the colour to move.
	  */
	 public void setSelected(int idJugada)
	 {
		 idJugadaSelected = idJugada;
	 }
	 
	 public int getSelected()
	 {
		 return idJugadaSelected;
	 }
	 
	 /**
	  * Also leaves edit mode, so the next selection starts with the normal selected colour.
	  */
	 public void clearSelection()
	 {
		 idJugadaSelected = -1;
		 bEditMode = false;
	 }
	 
	 /**
	  * Read only for rows of the selected play; like setSelected it does not redraw.
	  */
	 public void setEditMode(boolean bIsEditing)
	 {
		 bEditMode = bIsEditing;
	 }
	 
	 /**
	  * Reads the shown list, so positions refer to filtered rows while a filter is active.
	  */
	 public Evento getItem(int position) {
	     return _lEventos.get(position);
	 }
	 
	 @Override
	 public int getCount() 
	 {
	     return _lEventos.size();
	 }
	 
	 /**
	  * The guard matters: outside filter mode both fields are the same list, so clearing _lEventos
	  * would empty the caller's list. In filter mode _lEventos is the list built by
	  * filtrarJugadas, so clearing it leaves the original untouched. No redraw happens here;
	  * filtrarJugadas notifies after calling it.
	  */
	 public void clearFiltroJugadas()
	 {
		 if (bFilterMode)
		 {
			 _lEventos.clear();
			 _lEventos = _lEventosOriginal;
			 bFilterMode = false;
		 }
	 }
	 
	 
	 /**
	  * Keeps whole plays: if any event of a play has a type in the filter, every event of that
	  * play is copied in original order. Events of one play must be contiguous in the original
	  * list; a play split into two runs is judged separately for each run. An empty filter
	  * restores the full list.
	  */
	 public void filtrarJugadas(ArrayList<FiltroCategoria> lCategoriasFiltro)
	 {
		 if (lCategoriasFiltro.size() == 0)
		 {
			 clearFiltroJugadas();
		 }
		 else
		 {
			 // A new list each time, so a second filter starts from the full original list rather
			 // than from the previous result.
			 _lEventos = new ArrayList<Evento>();
			 bFilterMode = true;
			 ArrayList<Evento> eventosParciales = new ArrayList<Evento>(); // Eventos de la jugada que se está recorriendo.
			 int index = 0;
			 while (index < _lEventosOriginal.size())
			 {
				 Evento eventoOriginal = _lEventosOriginal.get(index);
				 int idJugadaOriginal = eventoOriginal.getIdJugada(); 

				 eventosParciales.clear(); // Limpio el listado de eventos parciales
				 
				 // Cojo todos los eventos que corresponden al id de la jugada.
				 boolean bTipoEncontrado = false;
				 // Collects one run of equal idJugada. On reaching a different play it steps index
				 // back by one; the condition then fails because eventoOriginal now holds the new
				 // play, and the index++ below moves forward again to that event.
				 while (index < _lEventosOriginal.size() && idJugadaOriginal == eventoOriginal.getIdJugada())
				 {
					 eventoOriginal = _lEventosOriginal.get(index);
					 if (idJugadaOriginal == eventoOriginal.getIdJugada())
					 {
						 // Any event of the run can set the flag, so a match on the last event
						 // still keeps the earlier ones.
						 if (containsCategoria(lCategoriasFiltro, eventoOriginal.getTipoEvento())) bTipoEncontrado = true;
						 eventosParciales.add(eventoOriginal);
						 index++;
					 }
					 else
					 {
						 index--;
					 }
				 }
				 
				 if (bTipoEncontrado) _lEventos.addAll(eventosParciales);
				 
				 // For ids 5,5,3: the run for 5 adds indices 0 and 1, sees 3 at index 2 and steps
				 // back to 1, and this increment moves to 2, where the run for 3 starts. At the
				 // end of the list the inner loop leaves index at size, so this increment just
				 // ends the outer loop.
				 index++;
			 }
		 }
		 
		 // Runs on both paths, so clearing through an empty filter also redraws.
		 notifyDataSetChanged();
	 }
	 
	 /**
	  * Builds a probe FiltroCategoria holding only the type and relies on List.contains, which
	  * uses FiltroCategoria.equals; whether other fields take part in the match depends on that
	  * equals.
	  */
	 private boolean containsCategoria(ArrayList<FiltroCategoria> lCategoriasFiltro, int tipoEvento)
	 {
		 FiltroCategoria fc = new FiltroCategoria();
		 fc.setTipo(tipoEvento);
		 return (lCategoriasFiltro.contains(fc));
	 }
	 
}
