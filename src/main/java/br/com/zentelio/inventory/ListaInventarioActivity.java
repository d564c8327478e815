/*
 * Lists the inventoried items of one deposit, chosen from a spinner kept in sync with the
 * "depositos" node, and filtered by a second spinner and a search box. Deposit names come from the
 * child keys of "depositos". Selecting a deposit, changing the filter spinner or pressing search
 * on the keyboard all end in exibeLista, which rebuilds the Firebase query and list adapter from
 * the shared fields deposito, filtragem and filtro. Tapping a row opens InventoryActivity with the
 * item and the deposit's spinner index, and onDestroy detaches both the deposit listener and the
 * current adapter.
 */
package br.com.zentelio.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseIndexListAdapter;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/*
 ******************************************************************************************
 *  Activity que lista todos os itens inventariados do depósito selecionado.              *
 *  Pode conter divergências, ou não.                                                     *
 ******************************************************************************************
 */

public class ListaInventarioActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private EditText editTextSearch;
    private String filtro;
    private Spinner spinnerDeposito;
    private DatabaseReference refDep;
    private ValueEventListener listenerDep;
    private Spinner spinnerFiltragem;
    private String deposito;
    private String filtragem;
    private DatabaseReference ref;
    private DatabaseReference myRef;
    private Query dataRef;
    private Query keyRef;
    private FirebaseDatabase mDatabase;
    private FirebaseListAdapter<ItemInventariado> mAdapter;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Last chosen spinner indexes; posDeposito is reapplied each time the deposit list reloads and
     * is also sent on to the next screen.
     */
    private int posDeposito = 0;
    private int posFiltragem = 0;
    private int timesDeposito = 0;
    private int timesFiltragem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_inventario);

        mDatabase = FirebaseDatabase.getInstance();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayoutListaInventario);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //=== Instancia variáveis para a busca dos depósitos ===

        refDep = mDatabase.getReference("depositos");

        //=== Carrega elementos de tela em variáveis ===

        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        spinnerDeposito = (Spinner) findViewById(R.id.spinnerDeposito);
        spinnerFiltragem = (Spinner) findViewById(R.id.spinnerFiltragem);

        //=== Busca pelo texto digitado, ao acionar a pesquisa no teclado ===

        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action stores the text and reloads the list; any
                // other action just hides the keyboard and returns false, so the event is not
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filtro = editTextSearch.getText().toString();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    exibeLista();       // método que exibe a lista
                    handled = true;
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return handled;
            }
        });

        //=== Alimentação do spinnerDeposito, com realtime update ===

        listenerDep = refDep.addValueEventListener(new ValueEventListener() {

            // This runs once at start and again on every change under "depositos" until onDestroy
            // removes the listener. Each run replaces the spinner adapter, and the restored
            // selection can fire onItemSelected again.
            public void onDataChange(DataSnapshot dataSnapshot) {

                List<String> deps = new ArrayList<>();      // array list de depósitos

                // Gera a array list com array de String
                for (DataSnapshot depSnapshot : dataSnapshot.getChildren()) {
                    String deposito = depSnapshot.getKey();     // a chave do nó identifica o depósito
                    deps.add(deposito);                         // atualiza array list
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_item, deps);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown);
                spinnerDeposito.setAdapter(adapter);                // joga informação para o spinner
                // Reapplying the last index keeps the user's deposit selected after the list
                // reloads, as long as that index still points at the same name.
                spinnerDeposito.setSelection(posDeposito);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        spinnerFiltragem.setSelection(posFiltragem);

        // Both spinners report to this activity, and onItemSelected tells them apart by view id.
        spinnerDeposito.setOnItemSelectedListener(this);
        spinnerFiltragem.setOnItemSelectedListener(this);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        Spinner spinner = (Spinner) parent;

        // Executa quando ocorre a seleção no spinner depósito
        if (spinner.getId() == R.id.spinnerDeposito) {
            posDeposito = pos;
            // The spinner shows the deposit keys, so the selected text is the child name used in
            // the inventarios path.
            deposito = parent.getItemAtPosition(pos).toString();
            exibeLista();
            timesDeposito++;
        }

        // Executa quando ocorre a seleção no spinner filtragem
        if (spinner.getId() == R.id.spinnerFiltragem) {
            posFiltragem = pos;
            // Positions map to the child field the query orders by; a position outside 0 to 2
            // leaves filtragem at its previous value.
            switch (pos) {
                case 0:
                    filtragem = "codBarras";
                    break;
                case 1:
                    filtragem = "descricao";
                    break;
                case 2:
                    filtragem = "divergente";
                    break;
            }
            exibeLista();
            timesFiltragem++;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onDestroy() {
        // Without this, the deposit listener and the adapter's query keep receiving database
        // updates after the activity is gone; mAdapter is still null if no list was ever shown.
        refDep.removeEventListener(listenerDep);
        if (mAdapter != null) mAdapter.cleanup();
        super.onDestroy();
    }

    /**
     * Each call builds a new query and adapter and swaps it into the list, cleaning up the one it
     * replaces, so it runs on every spinner change and on every search. It expects deposito and
     * filtragem to be set first.
     */
    public void exibeLista() {

        // Items of the chosen deposit live under inventarios/<deposit name>, for example
        // inventarios/Central when that key is selected.
        myRef = mDatabase.getReference("inventarios/" + deposito); // referencia para a lista do depósito

        // filtragem only holds one of the three literals set in onItemSelected. For divergente the
        // query starts at true, and since Firebase orders null and false before true, items with
        // divergente false or unset are skipped. Otherwise the query starts at the typed text, so
        // it lists items whose codBarras or descricao sorts at or after it, not only matches:
        // searching "B" over Arroz, Batata and Cafe shows Batata and Cafe.
        if (filtragem == "divergente")
            keyRef = myRef.orderByChild(filtragem).startAt(true);
        else
            keyRef = myRef.orderByChild(filtragem).startAt(filtro);

        // The old adapter is cleaned up before being replaced so its query listener does not stay
        // attached.
        if (mAdapter != null) mAdapter.cleanup();
        // The index adapter takes the child keys in keyRef's order and loads each item from the
        // same key under myRef, so both point at the same deposit node.
        mAdapter = new FirebaseIndexListAdapter<ItemInventariado>(this, ItemInventariado.class, R.layout.item_lista_inventario, keyRef, myRef) {
            @Override
            protected void populateView(View view, ItemInventariado itemInventariado, int position) {

                DatabaseReference itemRef = getRef(position);
                // The barcode column shows the node key rather than the codBarras field; the
                // quantity getters below reformat their strings, e.g. "5" becomes 5 for UND and
                // 5.000 for any other unit.
                String itemKey = itemRef.getKey();

                ((TextView) view.findViewById(R.id.textViewCodBarras2))
                        .setText(itemKey);
                ((TextView) view.findViewById(R.id.textViewDescricao2))
                        .setText(itemInventariado.getDescricao());
                ((TextView) view.findViewById(R.id.textViewCodInterno2))
                        .setText(itemInventariado.getCodInterno());
                ((TextView) view.findViewById(R.id.textViewQtdeSistema2))
                        .setText(itemInventariado.getQtdeSistema());
                ((TextView) view.findViewById(R.id.textViewQtdeInventario2))
                        .setText(itemInventariado.getQtdeInventario());
            }
        };

        // Each exibeLista call sets a fresh adapter and click listener on the same ListView.
        final ListView listView = (ListView) findViewById(R.id.listViewInventario);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is passed as a Parcelable under EXTRA_TEXT, and the deposit is sent as
                // its spinner index, not its name.
                ItemInventariado itemInventariado = mAdapter.getItem(position);
                Intent intent = new Intent(ListaInventarioActivity.this, InventoryActivity.class)
                        .putExtra(Intent.EXTRA_TEXT, itemInventariado);
                intent.putExtra("deposito", posDeposito);
                startActivity(intent);
            }
        });
    }
}
