/*
 * Shows every user under the "usuarios" node, ordered by name, with name, e-mail and two
 * checkboxes derived from the user's group code. A FirebaseUI index adapter keeps the list live
 * while the activity exists, and tapping a row opens UsuarioActivity with that user. The adapter
 * is created once in onCreate and cleaned up in onDestroy.
 */
package br.com.zentelio.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseIndexListAdapter;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

/*
 ******************************************************************************************
 *  Activity que lista todos os usuários cadastrados no Firebase.                         *
 *  Mostra seu nível e, por meio de click em um deles, abre seus dados.                   *
 ******************************************************************************************
 */

public class ListaUsuarioActivity extends AppCompatActivity {

    private DatabaseReference ref;
    private int mPosition;
    private Query dataRef;
    private Query keyRef;
    private DatabaseReference myRef;
    private FirebaseDatabase mDatabase;
    private FirebaseListAdapter<Usuario> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_usuario);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDatabase = FirebaseDatabase.getInstance();
        myRef = mDatabase.getReference("usuarios/");
        // Ordering by the name child fixes the row order; the query only supplies keys, and the
        // adapter loads each user from the same key under myRef.
        keyRef = myRef.orderByChild("name");

        // populateView runs for each visible row, filling it from the Usuario loaded for that key.
        mAdapter = new FirebaseIndexListAdapter<Usuario>(this, Usuario.class, R.layout.item_lista_usuario, keyRef, myRef) {
            @Override
            protected void populateView(View view, Usuario usuario, int position) {

                ((TextView) view.findViewById(R.id.textViewNome))
                        .setText(usuario.getName());
                ((TextView) view.findViewById(R.id.textViewEmail))
                        .setText(usuario.getEmail());

                // Group codes: "1" is user only, "9" is user plus admin, and "0" is neither. A
                // missing group matches none of them.
                String grupo = usuario.getGroup();
                // ListView rows can be reused, so a group outside these three codes leaves both
                // checkboxes as the reused view last had them.
                if ("1".equals(grupo)) {
                    ((CheckBox) view.findViewById(R.id.checkBoxUser)).setChecked(true);
                    ((CheckBox) view.findViewById(R.id.checkBoxAdmin)).setChecked(false);
                }
                if ("9".equals(grupo)) {
                    ((CheckBox) view.findViewById(R.id.checkBoxUser)).setChecked(true);
                    ((CheckBox) view.findViewById(R.id.checkBoxAdmin)).setChecked(true);
                }
                if ("0".equals(grupo)) {
                    ((CheckBox) view.findViewById(R.id.checkBoxUser)).setChecked(false);
                    ((CheckBox) view.findViewById(R.id.checkBoxAdmin)).setChecked(false);
                }
            }
        };

        final ListView listView = (ListView) findViewById(R.id.listViewUsuario);
        listView.setAdapter(mAdapter);
        // The tapped position indexes the adapter in the same order the rows are shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The selected user travels to UsuarioActivity under EXTRA_TEXT.
                Usuario usuario = mAdapter.getItem(position);
                Intent intent = new Intent(ListaUsuarioActivity.this, UsuarioActivity.class)
                        .putExtra(Intent.EXTRA_TEXT, usuario);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The adapter always exists here because onCreate builds it unconditionally; cleanup
        // detaches its database listeners.
        mAdapter.cleanup();
        super.onDestroy();
    }
}
