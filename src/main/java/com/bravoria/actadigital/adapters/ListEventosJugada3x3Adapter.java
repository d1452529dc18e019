/*
 * Builds one list row for each event: a dorsal or team short name in the local or visitor column,
 * the event type's short description in upper case, and a border drawable. Consecutive rows with
 * the same play id are drawn as one boxed group. The constructor fixes the team ids, short names,
 * colours and controller that getView reads on every call. setSelected only stores an event id,
 * which getView compares on its next pass to pick the row background. A rebind, such as after
 * notifyDataSetChanged, is needed before the highlight shows.
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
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

public class ListEventosJugada3x3Adapter extends ArrayAdapter<Evento>
{
    /**
     * Taken from the Activity passed to the constructor and reused for every row that has no
     * recycled view.
     */
    private LayoutInflater inflater;
    /**
     * Starts at -1, so no row is highlighted unless an event's own id is -1.
     */
    int idEventoSelected = -1;
    /**
     * Both colours are resolved once in the constructor, so getView only assigns ints and makes no
     * resource lookups per row.
     */
    int _colorSelected = -1;
    int _colorTrasnparente = -1;
    /**
     * getView indexes this reference directly, and reads both the current position and its
     * neighbours at position-1 and position+1.
     */
    List<Evento> _lEventos;
    Context _context;
    /**
     * Team ids are compared after trimming both sides and ignoring case, so " abc" and "ABC"
     * match.
     */
    String _idEquipoLocal;
    String _idEquipoVisitante;
    /**
     * Shown instead of a dorsal when an event has a team id but an empty player id.
     */
    String _shortNameEquipoLocal;
    String _shortNameEquipoVisitante;
    /**
     * Maps an event's type to the Categoria whose short description fills the event column.
     */
    PartidoController _partidoController;

    private static float dorsalSizeEquipoLongName = 11;

//---------------------------------------------------------------

    public ListEventosJugada3x3Adapter(Context context, List<Evento> lEventos, String idEquipoLocal, String idEquipoVisitante, String shortNameLocal, String shortNameVisit, PartidoController partidoController)
    {
        // The same layout id is passed to ArrayAdapter, but getView inflates it itself, so the
        // superclass's own row building is not used.
        super(context, R.layout.list_item_edit_jugada_evento3x3, lEventos);
        _lEventos = lEventos;
        _context = context;
        _idEquipoLocal = idEquipoLocal;
        _idEquipoVisitante = idEquipoVisitante;
        _shortNameEquipoLocal = shortNameLocal;
        _shortNameEquipoVisitante = shortNameVisit;
        _partidoController = partidoController;

        // The highlight colour for the selected row; every other row gets the transparent colour.
        _colorSelected = context.getResources().getColor(R.color.jugada_lista_selected_3x3);
        _colorTrasnparente = _context.getResources().getColor(R.color.transparente);

        // The context must be an Activity, or this cast throws. Each instance keeps the inflater
        // of its own Activity.
        inflater = ((Activity)context).getLayoutInflater();
    }

//---------------------------------------------------------------

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Filled only when the neighbouring position exists; they are compared by play id to
        // decide which edges of the border to draw.
        Evento eventoPrevioVecino, eventoSiguienteVecino;

        // Recycled views keep the texts and drawables of the row they showed before. Every branch
        // below sets the row background, both dorsal texts, the event text and all three cell
        // backgrounds, so no stale value survives.
        if(convertView==null)
            convertView = inflater.inflate(R.layout.list_item_edit_jugada_evento3x3, null);

        // The dorsal columns follow four cases. No team and no player leaves both blank. Team only
        // shows the matching team's short name. Player with a local or visitor team shows the
        // dorsal on that side. Any other combination, for example an empty team id with a player
        // id, puts the dorsal in both columns.
        final Evento eventoActual = _lEventos.get(position);

        // asignacion color de fondo del item en funcion de si es el seleccionado o no
        if(eventoActual.getIdEvento() == idEventoSelected)
            convertView.setBackgroundColor(_colorSelected);
        else
            convertView.setBackgroundColor(_colorTrasnparente);

        // logica dorsal evento log / visit
        if(eventoActual.getIdEquipo().trim().length() <= 0 && eventoActual.getIdJugador().trim().length() <= 0)
        {
            ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText("");
            ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText("");
        }
        else
            if(eventoActual.getIdEquipo().trim().length() > 0 && eventoActual.getIdJugador().trim().length() <= 0)
            {
                // Team-only events, such as team fouls or timeouts, show the team short name in
                // that team's column. A team id matching neither side leaves both columns blank.
                if(eventoActual.getIdEquipo().trim().equalsIgnoreCase(_idEquipoLocal.trim()))
                {
                    ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText(_shortNameEquipoLocal);
                    ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText("");

                    _shortNameEquipoLocal.length();
                }
                else
                    if(eventoActual.getIdEquipo().trim().equalsIgnoreCase(_idEquipoVisitante.trim()))
                    {
                        ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText("");
                        ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText(_shortNameEquipoVisitante);

                        _shortNameEquipoVisitante.length();
                    }
                    else
                    {
                        ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText("");
                        ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText("");
                    }
            }
            else
                if(eventoActual.getIdEquipo().trim().equalsIgnoreCase(_idEquipoLocal.trim()))
                {
                    ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText(eventoActual.getDorsalJugador());
                    ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText("");
                }
                else
                    if(eventoActual.getIdEquipo().trim().equalsIgnoreCase(_idEquipoVisitante.trim()))
                    {
                        ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText("");
                        ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText(eventoActual.getDorsalJugador());
                    }
                    else
                    {
                        ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setText(eventoActual.getDorsalJugador());
                        ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setText(eventoActual.getDorsalJugador());
                    }

        // Asignacion descripcion corta del evento
        Categoria cat = _partidoController.getCategoria(eventoActual.getTipoEvento());
        // A type with no category leaves the event cell empty rather than keeping a recycled row's
        // text.
        if(cat != null)
            ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setText(cat.getDescripcionCorta().toUpperCase());
        else
            ((TextView)convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setText("");

        // logica de creacion del borde del item en funcion de si tiene vecino anterior o siguiente
        eventoPrevioVecino = null;
        // Reset on every call so values from an earlier row never leak. At the list edges they
        // stay null.
        eventoSiguienteVecino = null;
        try
        {
            // The bounds checks keep both lookups inside the list. Position 0 has no previous
            // event, and the last position has no next one.
            if(position > 0) eventoPrevioVecino = _lEventos.get(position - 1);
            if(position + 1 < _lEventos.size()) eventoSiguienteVecino = _lEventos.get(position + 1);
        }
        catch (Exception ex){}

        // A list with a single row always gets the fully closed border.
        if(eventoPrevioVecino == null && eventoSiguienteVecino == null)
        {
            ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
            ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
            ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
        }
        else
        {
            // The first row of a longer list opens its bottom edge only when the next row belongs
            // to the same play.
            if(eventoPrevioVecino == null && eventoSiguienteVecino != null)
            {
                if(eventoSiguienteVecino.getIdJugada() == eventoActual.getIdJugada())
                {
                    ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
                    ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
                    ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
                }
                else
                {
                    ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
                    ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
                    ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
                }
            }
            else
            {
                // The last row opens its top edge only when it shares a play id with the row
                // above.
                if(eventoPrevioVecino != null && eventoSiguienteVecino == null)
                {
                    if(eventoPrevioVecino.getIdJugada() == eventoActual.getIdJugada())
                    {
                        ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
                        ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
                        ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
                    }
                    else
                    {
                        ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
                        ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
                        ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
                    }
                }
                else
                {
                    // A row in the middle of a run of one play opens both edges. For play ids
                    // [5,5,5,7], row 0 gets no_bottom, row 1 gets no_top_no_bottom, row 2 gets
                    // no_top and row 3 gets the full border.
                    if(eventoPrevioVecino.getIdJugada() == eventoActual.getIdJugada() && eventoSiguienteVecino.getIdJugada() == eventoActual.getIdJugada())
                    {
                        ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom_3x3);
                        ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom_3x3);
                        ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top_no_bottom_3x3);
                    }
                    else
                    {
                        // The previous row is a different play and the next one is the same, so
                        // this row starts a group and keeps its top edge.
                        if(eventoPrevioVecino.getIdJugada() != eventoActual.getIdJugada() && eventoSiguienteVecino.getIdJugada() == eventoActual.getIdJugada())
                        {
                            ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
                            ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
                            ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_bottom_3x3);
                        }
                        else
                        {
                            // The previous row is the same play and the next one is not, so this
                            // row closes the group. When neither neighbour matches, the final else
                            // draws a full border.
                            if(eventoPrevioVecino.getIdJugada() == eventoActual.getIdJugada() && eventoSiguienteVecino.getIdJugada() != eventoActual.getIdJugada())
                            {
                                ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
                                ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
                                ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_no_top_3x3);
                            }
                            else
                            {
                                ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalLocal)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
                                ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtDorsalVisit)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
                                ((TextView) convertView.findViewById(R.id.listItemEditJugadaEvento_txtEvento)).setBackgroundResource(R.drawable.rectangle_back_all_3x3);
                            }

                        }
                    }
                }
            }
        }
        // The same view object, whether inflated or recycled, is returned, now fully rebound to
        // this position.
        return convertView;
    }

//---------------------------------------------------------------
    public void setSelected(int idEventoSeleted)
    {
        // Stores only the id. Rows already on screen keep their old background until the list asks
        // for them again.
        this.idEventoSelected = idEventoSeleted;
    }

}
