/*
 * List adapter for a team's followers in match setup, showing a name, a role label, a function
 * column and a delete button. The role label comes from the follower's licence role and type ids.
 * The delete button forwards clicks to the listener given at construction, and the delete option
 * is hidden in every row once the match is flagged as closed.
 */
package com.bravoria.actadigital.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.models.TeamFollower;

import java.util.List;

public class ListConfigTeamFollowerAdapter extends ArrayAdapter<TeamFollower> {

    List<TeamFollower> _lTeamFollowers;
    private View.OnClickListener _listenerBorrar;
    private LayoutInflater inflater = null;
    Context _context;
    boolean _bLocal;
    /**
     * Fixed at construction; it decides the delete button's visibility in every row.
     */
    private boolean _bPartidoCerrado;

    public ListConfigTeamFollowerAdapter(Context context, boolean bLocal, List<TeamFollower> lTeamFollowers, View.OnClickListener listenerBorrar,boolean bPartidoCerrado) {
        super(context, R.layout.list_item_team_follower, lTeamFollowers);
        _lTeamFollowers = lTeamFollowers;
        _context = context;
        _bLocal = bLocal;
        _listenerBorrar = listenerBorrar;
        _bPartidoCerrado = bPartidoCerrado;

        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // create a new view of my layout and inflate it in the row
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_team_follower, null);
        }

        TeamFollower jugador = _lTeamFollowers.get(position);

        TextView tvNombre = (TextView) convertView.findViewById(R.id.listItemTeamFollower_txtNombre);
        TextView tvRol = (TextView) convertView.findViewById(R.id.listItemTeamFollower_txtRol);
        TextView tvFuncio = (TextView) convertView.findViewById(R.id.listItemTeamFollower_txtFuncio);
        // Cleared first so a reused row does not keep the previous follower's function text when
        // this one has none.
        tvFuncio.setText("");

        tvNombre.setText(jugador.getNombre());

        // With licence role "802", the type id picks the label: "203" gives config_add_entrenador,
        // "204" config_add_delegado_equipo, "208" config_add_delegado_campo, and any other
        // config_add_non_participant_player. The function column stays empty in all these cases.
        if ("802".equals(jugador.getLicenseRolId())) {
            if ("203".equals(jugador.getLicenseTypeId()))
                tvRol.setText(_context.getString(R.string.config_add_entrenador));
            else if ("204".equals(jugador.getLicenseTypeId()))
                tvRol.setText(_context.getString(R.string.config_add_delegado_equipo));
            else if ("208".equals(jugador.getLicenseTypeId()))
                tvRol.setText(_context.getString(R.string.config_add_delegado_campo));
            else tvRol.setText(_context.getString(R.string.config_add_non_participant_player));
        }
        else {
            // Any other role shows the generic team follower label, plus the licence type
            // description when it is non-empty.
            tvRol.setText(_context.getString(R.string.config_add_team_follower));
            if (jugador.getLicenseTypeDescription() != null && !jugador.getLicenseTypeDescription().isEmpty())
                tvFuncio.setText(jugador.getLicenseTypeDescription());
        }

        ImageButton ibtnBorrar = (ImageButton) convertView.findViewById(R.id.listItemTeamFollower_imgbtnBorrar);
        // With a null listener, the button gets neither a tag nor a listener from this adapter.
        if (_listenerBorrar!=null) {
            ibtnBorrar.setTag(jugador);
            ibtnBorrar.setOnClickListener(_listenerBorrar);
        }
        // Si el partido está cerrado, no muestra el borrado del usuario
        if (_bPartidoCerrado) {
            ibtnBorrar.setVisibility(View.GONE);
        }
        else {
            ibtnBorrar.setVisibility(View.VISIBLE);}

        return convertView;
    }
}
