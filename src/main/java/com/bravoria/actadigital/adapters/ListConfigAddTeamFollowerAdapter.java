/*
 * List adapter that shows each team follower with its name, licence type description and a
 * checkbox mirroring its checked flag. The adapter attaches no listener. Instead it tags each
 * checkbox with its follower, so code reacting to the checkbox can tell which item the row holds.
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
import com.bravoria.actadigital.models.TeamFollower;

import java.util.List;

public class ListConfigAddTeamFollowerAdapter extends ArrayAdapter<TeamFollower> {

    List<TeamFollower> _lTeamFollowers;
    private LayoutInflater inflater = null;
    Context _context;

    public ListConfigAddTeamFollowerAdapter(Context context, List<TeamFollower> lTeamFollowers) {
        super(context, R.layout.list_item_add_team_follower, lTeamFollowers);
        _lTeamFollowers = lTeamFollowers;
        _context = context;

        // Each adapter keeps the inflater of its own Activity.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // create a new view of my layout and inflate it in the row
        if (convertView == null) {
            // A new row is inflated only when no recycled view is passed in; otherwise the old row
            // is refilled below.
            convertView = inflater.inflate(R.layout.list_item_add_team_follower, null);
        }

        TeamFollower jugador = _lTeamFollowers.get(position);

        TextView txtView = (TextView) convertView.findViewById(R.id.listItemAddTF_txtNombre);
        txtView.setText(jugador.getNombre());

        // The same TextView variable is reused for the licence type description column.
        txtView = (TextView) convertView.findViewById(R.id.listItemAddTF_txtFuncio);
        txtView.setText(jugador.getLicenseTypeDescription());

        CheckBox chkSelect = (CheckBox) convertView.findViewById(R.id.listItemAddTF_chkSelect);
        chkSelect.setTag(jugador);

        // The checkbox is set explicitly in both cases so a recycled row drops the state of its
        // previous follower.
        if (jugador.isChecked()) {
            chkSelect.setChecked(true);
        }
        else {
            chkSelect.setChecked(false);
        }

        return convertView;
    }
}
