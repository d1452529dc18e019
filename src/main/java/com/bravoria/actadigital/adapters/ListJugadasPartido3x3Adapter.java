/*
 * Adapts a list of Evento objects into rows of list_item_evento_partido3x3, one row per event,
 * with consecutive events that share a play id drawn as one boxed group. getView picks each row's
 * background (selected play, first play of the unfiltered list, or transparent), fills the local
 * or visitor number column and the category text, and chooses border shapes and a warning-frame
 * margin from the row's neighbours in the shown list. Callers change what is shown by calling
 * setSelected, setEditMode or clearSelection, or filtrarJugadas and clearFiltroJugadas. The two
 * filter methods switch the shown list between the caller's list and a filtered copy built from
 * it.
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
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

public class ListJugadasPartido3x3Adapter  extends ArrayAdapter<Evento> {

	/**
	 * List actually shown: the same object as _lEventosOriginal when no filter is active, or a new
	 * list built by filtrarJugadas while bFilterMode is true.
	 */
	List<Evento> _lEventos;
	/**
	 * Caller's list, kept by reference and never copied, so changes the caller makes to it appear
	 * here after notifyDataSetChanged; filters are always rebuilt from it.
	 */
	List<Evento> _lEventosOriginal;
	
	private Partido _partido;
	Context _context;
	String _idEquipoLocal;
	String _idEquipoVisitante;
	String _shortNameEquipoLocal;
	String _shortNameEquipoVisitante;
	TipoCategoriaController _tipoCategoriaController;
	/**
	 * Inflater of the Activity that created this adapter.
	 */
	private LayoutInflater inflater = null;
	
	/**
	 * Warning-frame bottom margin, given as 4 and multiplied by the screen density in the
	 * constructor; the compound assignment truncates to int, e.g. density 2.625 gives 4 * 2.625 =
	 * 10.5, stored as 10 pixels.
	 */
	private int MARGINWarning = 4;
	
	/**
	 * Play id to highlight as selected; -1 means no selection, the value clearSelection restores.
	 */
	private int idJugadaSelected = -1;
	private boolean bEditMode = false;
	
	/**
	 * True only while _lEventos is a filtered list separate from _lEventosOriginal;
	 * clearFiltroJugadas checks it before clearing so the caller's list is never emptied.
	 */
	private boolean bFilterMode = false;
	
	public ListJugadasPartido3x3Adapter(Context context, List<Evento> lEv, String idEquipoLocal, String idEquipoVisitante, 
			String shortNameEquipoLocal, String shortNameEquipoVisitante, TipoCategoriaController tipoCategoriaController, Partido partido) {
		// The superclass is given no list, so getItem and getCount are overridden to read
		// _lEventos instead.
		super(context, R.layout.list_item_evento_partido3x3);
		
		// Filtering starts off, so both fields point at the same list.
		_lEventosOriginal = lEv;
		_lEventos = _lEventosOriginal;
		_context = context;
		_idEquipoLocal = idEquipoLocal;
		_idEquipoVisitante = idEquipoVisitante;
		_shortNameEquipoLocal = shortNameEquipoLocal;
		_shortNameEquipoVisitante = shortNameEquipoVisitante;
		
		_tipoCategoriaController = tipoCategoriaController;
		_partido = partido;
		
		// context is cast to Activity here and below, so the adapter can only be built from an
		// Activity; any other Context throws ClassCastException.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		MARGINWarning *= metrics.density;
		
		inflater = ((Activity)context).getLayoutInflater();
	}

	/**
	 * Row views are recycled, so every branch below sets each text, background and margin it
	 * touches; otherwise values from an earlier row would remain on screen.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		Evento evento = null;
		 
        if (vi == null) {
            vi = inflater.inflate(R.layout.list_item_evento_partido3x3, null);
        }

        evento = _lEventos.get(position);
    
	    // Selected rows get jugada_lista_selected_3x3 whether or not edit mode is on, since both
	    // branches use the same color resource.
	    if(evento.getIdJugada() == idJugadaSelected) {
	    	if(bEditMode) {
	    		vi.setBackgroundColor(_context.getResources().getColor(R.color.jugada_lista_selected_3x3));
	    	} else {
	    		vi.setBackgroundColor(_context.getResources().getColor(R.color.jugada_lista_selected_3x3));
	    	}
	    } else {
	    	// The play id of the unfiltered list's first event is highlighted with
	    	// ultima_jugada_back_3x3, even when a filter hides that event; an empty list gives -1,
	    	// which matches no row that has a real play id.
	    	int lastIdJugada;
	    	if(_lEventosOriginal.size() > 0) {
	    		lastIdJugada = _lEventosOriginal.get(0).getIdJugada();
	    	} else {
	    		lastIdJugada = -1;
	    	} 
	    	if(evento.getIdJugada() == lastIdJugada) {
		    	vi.setBackgroundColor(_context.getResources().getColor(R.color.ultima_jugada_back_3x3));
		    } else {
		    	vi.setBackgroundColor(_context.getResources().getColor(R.color.transparente));
		    }
	    }
	    
	    // With no team and no player both number columns are blank; with a team only, that team's
	    // short name goes in its own column, and an unknown team leaves both blank. An event with
	    // a player but a blank team id falls through to the next branch.
	    if(evento.getIdEquipo().trim().length() <= 0 && evento.getIdJugador().trim().length() <= 0) {
	    	TextView jugadorViewLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
			jugadorViewLocal.setText("");
			
			TextView jugadorViewVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
			jugadorViewVisit.setText("");
	    } else if(evento.getIdEquipo().trim().length() > 0 && evento.getIdJugador().trim().length() <= 0) {
			if(evento.getIdEquipo().trim().equalsIgnoreCase(_idEquipoLocal.trim())) {
				TextView jugadorViewLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
				jugadorViewLocal.setText(_shortNameEquipoLocal);
				
				TextView jugadorViewVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
				jugadorViewVisit.setText("");
			} else if(evento.getIdEquipo().trim().equalsIgnoreCase(_idEquipoVisitante.trim())) {
				TextView jugadorViewLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
				jugadorViewLocal.setText("");
				
				TextView jugadorViewVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
				jugadorViewVisit.setText(_shortNameEquipoVisitante);
			} else {
				TextView jugadorViewLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
				jugadorViewLocal.setText("");
				
				TextView jugadorViewVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
				jugadorViewVisit.setText("");
			}
	    } else {
	    	// With a player set, the number goes in the column of the matching team; if the team
	    	// matches neither id, it is written in both columns.
	    	if(evento.getIdEquipo().trim().equalsIgnoreCase(_idEquipoLocal.trim())) {
				TextView jugadorViewLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
				jugadorViewLocal.setText(evento.getDorsalJugador());
				
				TextView jugadorViewVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
				jugadorViewVisit.setText("");
			} else if(evento.getIdEquipo().trim().equalsIgnoreCase(_idEquipoVisitante.trim())) {
				TextView jugadorViewLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
				jugadorViewLocal.setText("");
				
				TextView jugadorViewVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
				jugadorViewVisit.setText(evento.getDorsalJugador());
			} else {
				TextView jugadorViewLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
				jugadorViewLocal.setText(evento.getDorsalJugador());
				
				TextView jugadorViewVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
				jugadorViewVisit.setText(evento.getDorsalJugador());
			}
	    }
	    
	    // The event text is the category's short description in upper case, and it is left blank
	    // when the controller finds no category for the event type.
	    Categoria tipoEvento = _tipoCategoriaController.getCategoria(evento.getTipoEvento());
	    if(tipoEvento != null) {
	    	TextView eventoTXT = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtEvento);
	    	eventoTXT.setText(tipoEvento.getDescripcionCorta().toUpperCase());
	    } else {
	    	TextView eventoTXT = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtEvento);
	    	eventoTXT.setText("");
	    }
	    
	    // The inner warning frame turns green only for events flagged with a warning.
	    if(evento.getWarning()) {
	    	FrameLayout frameGreenLeft = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside);
	    	frameGreenLeft.setBackgroundColor(Color.GREEN);
	    } else {
	    	FrameLayout frameTransparent = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside);
	    	frameTransparent.setBackgroundColor(_context.getResources().getColor(R.color.transparente));
	    }
	    
	    // Cleared first because drawJugadaRow0_3x3 sets this text only on the first row of a
	    // group; later rows of the same play keep it empty.
	    TextView txtNumJugada = (TextView) vi.findViewById(R.id.listItemEventoPartido_txt_numJugada);
        txtNumJugada.setText("");
		
	    // Neighbours come from the shown list, so grouping follows the filtered order when a
	    // filter is active; both indexes are bounds-checked before get is called.
	    Evento eventoPrev = null, eventoNext = null;
	    try {
		    if(position > 0) {
		    	eventoPrev = _lEventos.get(position-1);
		    }
		    
		    if(position+1 < _lEventos.size()) {
		    	eventoNext = _lEventos.get(position+1);
		    }
	    } catch(Exception e) {
	    
	    }
	    
	    // A lone row gets a border on all sides, the play label and the bottom warning margin. The
	    // following branches pick rectangle_back_no_bottom for a group's first row,
	    // no_top_no_bottom for a middle row and no_top for its last row, and give the bottom
	    // margin only to a group's last row.
	    if(eventoPrev == null && eventoNext == null) {
	    	drawJugadaRow0_3x3(vi, evento);
	    	
        	TextView txtEquipoLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
			txtEquipoLocal.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
			
			TextView txtEquipoVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
			txtEquipoVisit.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
			
			LinearLayout lytEvento = (LinearLayout) vi.findViewById(R.id.listItemEventoPartido_lytEvento);
			lytEvento.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
			
			FrameLayout frameWarning = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarning);
			frameWarning.setBackgroundResource(R.drawable.rectangle_back_all_3x3);

			((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;
	        ((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;
	    } else if(eventoPrev == null && eventoNext != null) {
	    	// First row of the list and the next row shares its play: the label is drawn and the
	    	// box stays open at the bottom.
	    	if(eventoNext.getIdJugada() == evento.getIdJugada()) {
	    		drawJugadaRow0_3x3(vi, evento);
	    		
	    		TextView txtEquipoLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
	    		txtEquipoLocal.setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
				
				TextView txtEquipoVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
				txtEquipoVisit.setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
				
				LinearLayout lytEvento = (LinearLayout) vi.findViewById(R.id.listItemEventoPartido_lytEvento);
				lytEvento.setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
				
				FrameLayout frameWarning = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarning);
				frameWarning.setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);

				((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;
				((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = 0;	
	    	} else {
	    		drawJugadaRow0_3x3(vi, evento);
	    		
	    		TextView txtEquipoLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
				txtEquipoLocal.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
				
				TextView txtEquipoVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
				txtEquipoVisit.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
				
				LinearLayout lytEvento = (LinearLayout) vi.findViewById(R.id.listItemEventoPartido_lytEvento);
				lytEvento.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
				
				FrameLayout frameWarning = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarning);
				frameWarning.setBackgroundResource(R.drawable.rectangle_back_all_3x3);

				((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;
	            ((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;
	    	}
	    } else if(eventoPrev != null && eventoNext == null) {
	    	// Last row of the list closing a multi-row group: no label, since the group's first
	    	// row already shows it, and the bottom margin closes the group.
	    	if(eventoPrev.getIdJugada() == evento.getIdJugada()) {
	    		TextView txtEquipoLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
	    		txtEquipoLocal.setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
				
				TextView txtEquipoVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
				txtEquipoVisit.setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
				
				LinearLayout lytEvento = (LinearLayout) vi.findViewById(R.id.listItemEventoPartido_lytEvento);
				lytEvento.setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
				
				FrameLayout frameWarning = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarning);
				frameWarning.setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
				
				((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;
	            ((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;
	    	} else {
	    		drawJugadaRow0_3x3(vi, evento);
	    		
	    		TextView txtEquipoLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
				txtEquipoLocal.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
				
				TextView txtEquipoVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
				txtEquipoVisit.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
				
				LinearLayout lytEvento = (LinearLayout) vi.findViewById(R.id.listItemEventoPartido_lytEvento);
				lytEvento.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
				
				FrameLayout frameWarning = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarning);
				frameWarning.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
				
				((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;
	            ((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;
	    	}
	    } else if(eventoPrev.getIdJugada() == evento.getIdJugada() && eventoNext.getIdJugada() == evento.getIdJugada()) {
	    	TextView txtEquipoLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
	    	txtEquipoLocal.setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom_3x3);
			
			TextView txtEquipoVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
			txtEquipoVisit.setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom_3x3);
			
			LinearLayout lytEvento = (LinearLayout) vi.findViewById(R.id.listItemEventoPartido_lytEvento);
			lytEvento.setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom_3x3);
			
			FrameLayout frameWarning = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarning);
			frameWarning.setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom_3x3);
			
			((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;
	        ((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = 0;
	    } else if(eventoPrev.getIdJugada() != evento.getIdJugada() && eventoNext.getIdJugada() == evento.getIdJugada()) {
	    	drawJugadaRow0_3x3(vi, evento);
	    	
	    	TextView txtEquipoLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
			txtEquipoLocal.setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
			
			TextView txtEquipoVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
			txtEquipoVisit.setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
			
			LinearLayout lytEvento = (LinearLayout) vi.findViewById(R.id.listItemEventoPartido_lytEvento);
			lytEvento.setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
			
			FrameLayout frameWarning = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarning);
			frameWarning.setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
			
			((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;
	        ((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = 0;
	    } else if(eventoPrev.getIdJugada() == evento.getIdJugada() && eventoNext.getIdJugada() != evento.getIdJugada()) {
	    	TextView txtEquipoLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
	    	txtEquipoLocal.setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
			
			TextView txtEquipoVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
			txtEquipoVisit.setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
			
			LinearLayout lytEvento = (LinearLayout) vi.findViewById(R.id.listItemEventoPartido_lytEvento);
			lytEvento.setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
			
			FrameLayout frameWarning = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarning);
			frameWarning.setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
			
			((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;
	        ((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;
	    } else {
	    	// Both neighbours belong to other plays, so the row is a single-event group drawn like
	    	// the lone-row case.
	    	drawJugadaRow0_3x3(vi, evento);
	    	
	    	TextView txtEquipoLocal = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalLocal);
	    	txtEquipoLocal.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
			
			TextView txtEquipoVisit = (TextView) vi.findViewById(R.id.listItemEventoPartido_txtDorsalVisit);
			txtEquipoVisit.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
			
			LinearLayout lytEvento = (LinearLayout) vi.findViewById(R.id.listItemEventoPartido_lytEvento);
			lytEvento.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
			
			FrameLayout frameWarning = (FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarning);
			frameWarning.setBackgroundResource(R.drawable.rectangle_back_all_3x3);
			
			((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).topMargin = 0;
            ((MarginLayoutParams) ((FrameLayout) vi.findViewById(R.id.listItemEventoPartido_lytWarningInside)).getLayoutParams()).bottomMargin = MARGINWarning;
	    }
	    
	    return vi;
	}
	
	/**
	 * Writes the group label as the play id followed by period and minute, e.g. id 12, period "1",
	 * minute "5" gives "12 P1 5'". For event types 122, 121, 116 and 123 only the id is shown.
	 */
	private void drawJugadaRow0_3x3(View vi, Evento evento) {
		String periodo = "", minuto = "";
		if(evento.getTipoEvento() == 122 || evento.getTipoEvento() == 121 
				|| evento.getTipoEvento() == 116 || evento.getTipoEvento() == 123) {
			// no hay que escribir los datos del minuto y periodo
		} else {
			// length() is called on both values below, so getPeriodo and getMinutoPartido must not
			// return null for the other event types.
			periodo = evento.getPeriodo();
			minuto = evento.getMinutoPartido();
		}
		
		// An empty part adds nothing, so an event with no period shows just "12 5'".
		periodo = periodo.length() > 0 ? " P"+periodo : periodo;
		minuto = minuto.length() > 0 ? " "+minuto+"'" : minuto;
		
		TextView txtNumJugada = (TextView) vi.findViewById(R.id.listItemEventoPartido_txt_numJugada);
        txtNumJugada.setText(String.valueOf(evento.getIdJugada())+periodo+minuto);
	}
	
	/**
	 * Only stores the id; the caller must call notifyDataSetChanged for the highlight to show.
	 */
	public void setSelected(int idJugada) {
		idJugadaSelected = idJugada;
	}
	
	public int getSelected() {
		return idJugadaSelected;
	}
	
	/**
	 * Also turns off edit mode, so a later selection starts outside edit mode unless setEditMode
	 * is called again.
	 */
	public void clearSelection() {
		idJugadaSelected = -1;
		bEditMode = false;
	}
	
	public void setEditMode(boolean bEdit) {
		bEditMode = bEdit;
	}
	
	/**
	 * Reads the shown list, so positions refer to the filtered rows while a filter is active.
	 */
	@Override
	public Evento getItem(int position) {
		return _lEventos.get(position);
	}
	
	@Override
	public int getCount() {
		return _lEventos.size();
	}

	/**
	 * Does nothing when no filter is active. Otherwise it empties only the filtered copy and
	 * points back at the caller's list. It does not call notifyDataSetChanged itself;
	 * filtrarJugadas does.
	 */
	public void clearFiltroJugadas() {
		if(bFilterMode) {
			_lEventos.clear();
			_lEventos = _lEventosOriginal;
			bFilterMode = false;
		}
	}
	
	/**
	 * An empty filter list removes any filter. Otherwise the shown list is rebuilt from the
	 * caller's list each time, so filters do not stack. A play is kept whole when any one of its
	 * events has a category in lFiltro.
	 */
	public void filtrarJugadas(ArrayList<FiltroCategoria> lFiltro) {
		if(lFiltro.size() == 0) {
			clearFiltroJugadas();
		} else {
			// A fresh list rather than clearing _lEventos, which may still be the caller's list.
			_lEventos = new ArrayList<Evento>();
			bFilterMode = true;
			ArrayList<Evento> lJugada = new ArrayList<Evento>();
			Evento evento;
			int idJugada;
			boolean bFil = false;
			// se agrupan los eventos consecutivos de la misma jugada y se incluye la jugada entera si alguno coincide con el filtro
			for(int i=0;i<_lEventosOriginal.size();i++) {
				// Each pass of the for loop starts a run of consecutive events with the same play
				// id. Events of one play that are not next to each other form separate runs and
				// are filtered separately.
				evento = _lEventosOriginal.get(i);
				idJugada = evento.getIdJugada();
				lJugada.clear();
				bFil = false;
				// Collects the run. When it reaches an event of another play it steps i back by
				// one, and the loop stops because that event's id no longer matches. The for
				// loop's i++ then returns to that event. Example with ids [5,5,4]: indexes 0 and 1
				// are taken, i goes to 2, then back to 1, then the for loop moves it to 2, where
				// the run for play 4 starts.
				while(i<_lEventosOriginal.size() && idJugada == evento.getIdJugada()) {
					evento = _lEventosOriginal.get(i);
					if(idJugada == evento.getIdJugada()) {
						if(containsCategoria(lFiltro, evento.getTipoEvento())) {
							bFil = true;
						}
						lJugada.add(evento);
						i++;
					} else {
						i--;
					}
				}
				// The whole run is copied only when at least one of its events matched the filter.
				if(bFil) {
					_lEventos.addAll(lJugada);
				}
			}
		}
		// Called on both paths, so the list view redraws after clearing or filtering.
		notifyDataSetChanged();
	}
	
	/**
	 * Builds a probe FiltroCategoria with only its type set and relies on List.contains, which
	 * uses equals. A match therefore depends on how FiltroCategoria defines equality for such an
	 * instance.
	 */
	private boolean containsCategoria(ArrayList<FiltroCategoria> lFiltro, int tipoEvento) {
		FiltroCategoria f = new FiltroCategoria();
		f.setTipo(tipoEvento);
		
		return lFiltro.contains(f);
	}
}
