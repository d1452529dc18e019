/*
 * Renders each Evento as a row with a local-team column, a visiting-team column and an event
 * label, and highlights the row whose event id was passed to setSelected. For each row, getView
 * compares the event's team and player ids with the local and visiting team ids given to the
 * constructor to decide what the two side columns show. It asks the PartidoController for the
 * category whose short description becomes the label. It then checks the events just before and
 * after in the list and picks border drawables so that consecutive events with the same jugada id
 * are drawn as one joined block. The grouping therefore depends on the order of the list the
 * adapter was built with.
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Categoria;
import com.bravoria.actadigital.models.Evento;

import java.util.List;

/**
 * The same list is handed to the superclass, so the row count comes from it while getView reads
 * rows by position from _lEventos.
 */
public class ListEventosJugadaAdapter extends ArrayAdapter<Evento> {

	/**
	 * Each adapter keeps its own inflater, taken from the activity passed to its constructor.
	 */
	private LayoutInflater inflater = null;

	/**
	 * Id of the highlighted event, compared with each row's getIdEvento in getView; at its initial
	 * -1 a row is highlighted only if its event id is -1.
	 */
	int idEventoSelected = -1;

	/**
	 * Both colors are resolved from resources once in the constructor and reused as the row
	 * background for every row.
	 */
	int _colorSelected = -1;
	int _colorTrasnparente = -1;
		
	/**
	 * getView indexes this list by position and also reads position-1 and position+1 to decide the
	 * border grouping.
	 */
	List<Evento> _lEventos;
	
	Context _context;
	
	/**
	 * Team ids that getView compares, trimmed and ignoring case, with each event's team id to
	 * choose the local or visiting column.
	 */
	String 	_idEquipoLocal;
	String	_idEquipoVisitante;
			
	/**
	 * Labels shown in place of a dorsal when an event has a team but no player; a label longer
	 * than 3 characters is drawn at the smaller long-name size.
	 */
	String 	_shortNameEquipoLocal;
	String	_shortNameEquipoVisitante;
			
	/**
	 * Gives the category looked up by event type whose short description fills the event label.
	 */
	PartidoController _partidoController;

	/**
	 * Text sizes in scaled pixels; the small variants apply when the adapter is built with
	 * bIsConfigSmall set.
	 */
	private static float dorsalSizeDefault = 20;
	private static float dorsalSizeDefaultSmall = 18;
	private static float dorsalSizeEquipo = 16;
	private static float dorsalSizeEquipoLongName = 11;
	private static float dorsalSizeEquipoSmall = 14;

	/**
	 * Chooses between the default and the small size set for every row, and is fixed for the
	 * adapter's lifetime.
	 */
	private boolean _bIsConfigSmall = false;

	public ListEventosJugadaAdapter(Context context, List<Evento> listEventos, String idEquipoLocal, String idEquipoVisitante, 
												String shortNameEquipoLocal, String shortNameEquipoVisitante, PartidoController partidoController, boolean bIsConfigSmall){
		super(context, R.layout.list_item_edit_jugada_evento, listEventos);
		_lEventos 		= listEventos;
		_context 		= context;
        
		_idEquipoLocal = idEquipoLocal;
		_idEquipoVisitante = idEquipoVisitante;
				
		_shortNameEquipoLocal 		= shortNameEquipoLocal;
		_shortNameEquipoVisitante = shortNameEquipoVisitante;
		
		_partidoController = partidoController;

		_colorSelected = _context.getResources().getColor(R.color.azul_button_selected);
		_colorTrasnparente = _context.getResources().getColor(R.color.transparente);
		
		_bIsConfigSmall = bIsConfigSmall;
		
		// The context must be an Activity, because the inflater is taken by casting it; any other
		// context type fails here with a ClassCastException.
		inflater =  ((Activity) context).getLayoutInflater();
	}
	
	@Override
	public View getView(int position, View vi, ViewGroup parent) {
        // A recycled row keeps the texts, sizes and backgrounds of the event it showed before, so
        // every path below sets all of them again.
        if(vi==null){
        	vi = inflater.inflate(R.layout.list_item_edit_jugada_evento, null);
        }
        
        Evento eventoActual = _lEventos.get(position);

        Evento eventoAnterior = null;
        Evento eventoSiguiente = null;

        
        if(eventoActual.getIdEvento() == idEventoSelected){
        	vi.setBackgroundColor(_colorSelected);
        }else{
        	vi.setBackgroundColor(_colorTrasnparente);
        }
 		
 		// Base dorsal size; it stays in effect only for events with neither team nor player, since
 		// the other branches set their own size.
 		if(_bIsConfigSmall == true){
 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setTextSize(dorsalSizeDefaultSmall);
 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setTextSize(dorsalSizeDefaultSmall);
 		}else{
 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setTextSize(dorsalSizeDefault);
 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setTextSize(dorsalSizeDefault);
 		}
 		
 		// getIdEquipo and getIdJugador must not be null because both are trimmed; a blank or
 		// whitespace-only value counts as absent.
 		if(eventoActual.getIdEquipo().trim().length() <= 0 && eventoActual.getIdJugador().trim().length() <= 0){
  			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText("");
  			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText("");
        }else{
	    	// Team without player: the team's short label takes the place of a dorsal in that
	    	// team's column, at the smaller team size.
	    	if(eventoActual.getIdEquipo().trim().length() > 0 && eventoActual.getIdJugador().trim().length() <= 0){
	  			if(_bIsConfigSmall == true){
	 	 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeEquipoSmall);
	 	 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeEquipoSmall);
	 	 		}else{
	 	 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeEquipo);
	 	 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeEquipo);
	 	 		}
	
	 	        // Example: an event with team id " abc " and local id "ABC" matches here after
	 	        // trimming and ignoring case, so the local column shows the local short name and
	 	        // the visiting column is blank.
	 	        if(eventoActual.getIdEquipo().trim().equalsIgnoreCase(_idEquipoLocal.trim())){
	      			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText(_shortNameEquipoLocal);
	      			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText("");
	      			// A short name of 4 or more characters drops to size 11 so it fits; 3
	      			// characters or fewer keep the team size set above.
	      			if(_shortNameEquipoLocal.length()>3){
	      				((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setTextSize(dorsalSizeEquipoLongName);
	      			}
	      		}else if(eventoActual.getIdEquipo().trim().equalsIgnoreCase(_idEquipoVisitante.trim())){
	      			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText("");
	      			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText(_shortNameEquipoVisitante);
	      			if(_shortNameEquipoVisitante.length()>3){
	      				((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setTextSize(dorsalSizeEquipoLongName);
	      			}
	      		}else{
	      			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText("");
	      			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText("");
	      		}
		    }else{
		    	// Reached only when the event has a player id; the player's dorsal goes in the
		    	// column of the team whose id matches.
		    	if(_bIsConfigSmall == true){
		 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeDefaultSmall);
		 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeDefaultSmall);
		 		}else{
		 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeDefault);
		 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setTextSize(TypedValue.COMPLEX_UNIT_SP, dorsalSizeDefault);
		 		}
	        	
		         
		        // If the team id matches neither side, including an empty team id, the dorsal is
		        // shown in both columns.
		        if(eventoActual.getIdEquipo().trim().equalsIgnoreCase(_idEquipoLocal.trim())){
		        	((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText(eventoActual.getDorsalJugador());
		        	((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText("");
		        }else if(eventoActual.getIdEquipo().trim().equalsIgnoreCase(_idEquipoVisitante.trim())){
		        	((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText("");
		        	((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText(eventoActual.getDorsalJugador());
		        }else{
		        	((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText(eventoActual.getDorsalJugador());
	  				((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText(eventoActual.getDorsalJugador());
		        }
	        }
        }
        
        // The category is looked up by event type; when there is no match the label is cleared, so
        // a recycled row doesn't keep its old text.
        Categoria categoria = _partidoController.getCategoria(eventoActual.getTipoEvento());
        
        if(categoria != null){
        	((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setText(categoria.getDescripcionCorta());        	
        }else{
        	((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setText("");
        }
        
        // The neighbours stay null at the ends of the list, which the bounds checks handle; any
        // exception from the lookups is swallowed and also leaves that neighbour null.
        try{
        	if(position>0){
        		eventoAnterior = _lEventos.get(position-1);
        	}
        	if((position + 1)<_lEventos.size()){
        		eventoSiguiente = _lEventos.get(position+1);
        	}
        }catch(Exception ex){}
        
        
        // Rows of one jugada are joined: a lone row gets the full border, the first of a run loses
        // its bottom edge, a middle row loses both edges and the last loses its top. Example with
        // jugada ids [5, 5, 5, 7]: position 0 gets no_bottom, 1 gets no_top_no_bottom, 2 gets
        // no_top because the next id is 7, and 3 gets the full border because the previous id is 5
        // and there is no next.
        if(eventoAnterior == null && eventoSiguiente==null){
        	 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_all);
      		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_all);
      		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_all);
        }else if(eventoAnterior == null && eventoSiguiente!=null){
        	// First row of the list: only the next event can extend its group.
        	if(eventoSiguiente.getIdJugada() == eventoActual.getIdJugada()){
         		((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_bottom);
         		((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_bottom);
         		((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_bottom);
         	}else{
         		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_all);
         		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_all);
         		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_all);
         	}
         }else if(eventoAnterior != null && eventoSiguiente==null){
        	 // Last row of the list: only the previous event can join its group.
        	 if(eventoAnterior.getIdJugada() == eventoActual.getIdJugada()){
          		((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top);
          		((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top);
          		((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top);
          	}else{
          		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_all);
          		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_all);
          		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_all);
          	}
         }else if(eventoAnterior.getIdJugada() == eventoActual.getIdJugada() && eventoSiguiente.getIdJugada() == eventoActual.getIdJugada()){
         	((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
         	((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
         	((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom);
         }else if(eventoAnterior.getIdJugada() != eventoActual.getIdJugada() && eventoSiguiente.getIdJugada() == eventoActual.getIdJugada()){
 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_bottom);
 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_bottom);
 			((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_bottom);
         }else if(eventoAnterior.getIdJugada() == eventoActual.getIdJugada() && eventoSiguiente.getIdJugada() != eventoActual.getIdJugada()){
      		((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top);
      		((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top);
      		((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top);
         }else{
      		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_all);
      		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_all);
      		 ((TextView) vi.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_all);
      	}
        
        return vi;
	}

	/**
	 * Only stores the id; a row shows the new highlight once getView runs for it again.
	 */
	public void setSelected(int idEvento){
		this.idEventoSelected = idEvento;
	}
}
