package br.com.zentelio.inventory;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Activity de inventário: lê ou recebe o código de barras, mostra o item do depósito
 * selecionado e grava a quantidade inventariada no Firebase.
 */
public class InventoryActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Tag shared by every log call here, including the Firebase lookup and write failures.
     */
    private static final String TAG = "BarcodeMain";
    /**
     * Request code for BarcodeCaptureActivity; onActivityResult matches on it and passes any other
     * code to the superclass.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;
    // Use a compound button so either checkbox or switch widgets work.
    private CompoundButton autoFocus;
    private CompoundButton useFlash;
    private TextView codInterno;
    private TextView descricao;
    private TextView unidade;
    private ImageView mImageView;
    private ImageButton imageButton;
    private Button buttonEnviar;
    private EditText codBarras;
    private EditText editTextQtde;
    private Barcode barcode;
    private Item item;
    private ItemInventariado itemInventario;
    private FirebaseDatabase database;
    private DatabaseReference ref;
    private DatabaseReference refInventario;
    private DatabaseReference refDep; //Obtem lista de depósitos cadastrados
    private ValueEventListener listenerDep;
    private Spinner spinnerDeposito;
    String imageFullPath; //URL da foto do par correspondente ao código de barras
    private String mCodBarras; //Código de Barras digitado ou coletado
    private String deposito;
    private String nomeUsuario;
    /**
     * Starts true because the barcode field starts empty; afterTextChanged keeps it in step with
     * the field, so the image button either opens the camera or looks up the typed code.
     */
    private Boolean leCodBarras = true; //true: lê o código com a câmera. false: usa o código de barras digitado
    final String IMAGES_EXTENSION = ".jpg";
    /**
     * Set only when the launching Intent carries EXTRA_TEXT, meaning an already inventoried item
     * is being edited.
     */
    private boolean temParametro = false;
    private ItemInventariado pItemInventario;
    private int posDeposito;

    /**
     * Inicializa a interface e os listeners do Firebase.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);

        Intent myIntent = getIntent();
        if (myIntent != null && myIntent.hasExtra(Intent.EXTRA_TEXT)) {
            temParametro = true;
            // Both extras are read only after EXTRA_TEXT was found, so getExtras() holds a bundle
            // here.
            pItemInventario = myIntent.getExtras().getParcelable(Intent.EXTRA_TEXT);
            posDeposito = myIntent.getExtras().getInt("deposito");
        }

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();

        if (user != null) {
            nomeUsuario = user.getDisplayName();
        } else {
            // Fallback name written as responsavelInventario when no user is signed in.
            nomeUsuario = "Usúario Desconhecido";
        }

        //Obter nome dos depósitos cadastrados
        database = FirebaseDatabase.getInstance();
        refDep = database.getReference("depositos" );
        spinnerDeposito = (Spinner) findViewById(R.id.spinner);
        // A persistent listener, so the spinner is rebuilt every time the list of warehouses
        // changes on the server, not only on first load; onDestroy removes it.
        listenerDep = refDep.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The warehouse names are the child keys of "depositos"; the values are not read.
                List<String> deps = new ArrayList<String>();
                for (DataSnapshot depSnapshot : dataSnapshot.getChildren()) {
                    String deposito = depSnapshot.getKey();
                    deps.add(deposito);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, deps);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown);
                spinnerDeposito.setAdapter(adapter);
                //auto select o deposito, se ja estava selecionado antes
                if (temParametro) {
                    spinnerDeposito.setSelection(posDeposito);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "getDepositos:onCancelled", databaseError.toException());
            }
        });

        // Selecting a warehouse sets ref and refInventario; before the first selection a barcode
        // lookup only shows a notice, and send stays disabled until a lookup finds an item.
        spinnerDeposito.setOnItemSelectedListener(this);
        codBarras = (EditText) findViewById(R.id.editTextCodBarras); //Pega código de barras digitado
        codInterno = (TextView) findViewById(R.id.editTextCodInterno); //id do produto correspondente ao código de barras digitado
        descricao = (TextView) findViewById(R.id.textViewDescricao); //descrição do produto correspondente ao código de barras digitado
        unidade = (TextView) findViewById(R.id.textViewUnidade); //unidade do produto correspondente ao código de barras digitado
        mImageView = (ImageView) findViewById(R.id.imageViewProduto); //Espaço para exibir a foto do produto correspondente ao código de barras digitado
        editTextQtde = (EditText) findViewById(R.id.editTextQtde); //Quantidade inventariada
        autoFocus = (CompoundButton) findViewById(R.id.auto_focus);
        useFlash = (CompoundButton) findViewById(R.id.use_flash);
        imageButton = (ImageButton) findViewById(R.id.imageButton); //Para ler código de barras com a câmera ou avalidar o código de barras digitado

        // Botão de leitura de código de barras ou de confirmação de código de barras digitado. Com base no tipo de coleta executa uma ação
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leCodBarras) {
                    Intent intent = new Intent(InventoryActivity.this, BarcodeCaptureActivity.class);
                    intent.putExtra("AutoFocus", autoFocus.isChecked());
                    intent.putExtra("UseFlash", useFlash.isChecked());
                    intent.putExtra("AutoCapture", true);

                    startActivityForResult(intent, RC_BARCODE_CAPTURE);
                } else {
                    // The typed text is used directly as a child key, so an empty or malformed
                    // code goes straight into the Firebase path.
                    mCodBarras = codBarras.getText().toString();
                    if (ref == null) {
                        Toast.makeText(InventoryActivity.this, "Depósito não selecionado !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ref.child(mCodBarras).addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                //Obtém código, descrição e unidade do item correspondente ao código de barras
                                item = dataSnapshot.getValue(Item.class);
                                // A null item means no node exists at itens/<warehouse>/<barcode>.
                                if (item != null) {
                                    codInterno.setText(item.getCodInterno());
                                    descricao.setText(item.getDescricao());
                                    unidade.setText(item.getUnidade());
                                    // The send button and quantity field are enabled only after a
                                    // matching item is loaded, which makes item non-null whenever
                                    // a new record is built on send.
                                    buttonEnviar.setEnabled(true);
                                    editTextQtde.setEnabled(true);
                                    editTextQtde.requestFocus();
                                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(editTextQtde,InputMethodManager.SHOW_IMPLICIT);
                                    //Extrai foto do produto com base no código de barras
                                    imageFullPath = "https://cdn-cosmos.bluesoft.com.br/products/" + mCodBarras;
                                    Picasso.with(InventoryActivity.this).load(imageFullPath).into(mImageView);

                                } else {
                                    codInterno.setText("");
                                    descricao.setText("");
                                    unidade.setText("");
                                    Toast.makeText(InventoryActivity.this, "Item " + mCodBarras + " não encontrado", Toast.LENGTH_SHORT).show();
                                    // Clearing the field also fires afterTextChanged, which
                                    // switches the button back to camera mode.
                                    codBarras.setText("");
                                    mImageView.setImageResource(R.drawable.product);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Log.w(TAG, "getUser:onCancelled", databaseError.toException());
                            }
                    });
                }
            }
        });

        //Eventos do EditText que recebe o código de barras digitado
        codBarras.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            //ENQUANTO FOR BRANCO MUDO O BOTÃO, USABILIDADE!!!
            @Override
            public void afterTextChanged(Editable s) {
                //ATRIBUI A INFORMAÇÃO DE LENGTH PARA ENTENDER SE FOI MANDADA INFORMAÇÃO !!! MESMO QUE SEJA VAZIA
                if (s.length() == 0) {
                    leCodBarras = true;
		    imageButton.setImageResource(R.drawable.barcode);
                } else {
                    leCodBarras = false;
		    imageButton.setImageResource(R.drawable.digitado);
                }
            }
        });

        //Se estiver sendo feita uma edição de quantidade de um item inventariado
        if (temParametro) {
            // Setting the text fires the watcher above, so the button is put into typed-code mode;
            // the lookup still waits for a tap.
            codBarras.setText(pItemInventario.codBarras);

        }

        // Envio do item para o Firebase Database
        buttonEnviar = (Button) findViewById(R.id.buttonEnviar);
        buttonEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads any existing record for this barcode in the current warehouse to decide
                // between creating a new one or asking what to do with the stored quantity.
                refInventario.child(mCodBarras).addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // An empty quantity, or one that Double.parseDouble can't read in
                                // the branches below, is refused before anything is written.
                                if (editTextQtde.getText().toString().isEmpty()) {
                                    Toast.makeText(InventoryActivity.this, "Quantidade não informada !", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    try {
                                        Double.parseDouble(editTextQtde.getText().toString());
                                    } catch (NumberFormatException e) {
                                        Toast.makeText(InventoryActivity.this, "Quantidade inválida !", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    itemInventario = dataSnapshot.getValue(ItemInventariado.class);
                                    if (itemInventario != null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(InventoryActivity.this);
                                        builder.setMessage("Deseja executar qual ação sobre a quantidade inventariada (" + itemInventario.qtdeInventario + " " + itemInventario.unidade + ") ?")
                                                .setTitle("Item já inventariado");
                                        builder.setPositiveButton("Alterar", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Alterar replaces the stored quantity with the
                                                // typed one.
                                                Double dQtdeInventario = Double.parseDouble(editTextQtde.getText().toString());
                                                //Formata a quantidade com ponto decimal (en-US)
                                                String sQtdeInventario;
                                                // UND quantities are stored as whole numbers and all
                                                // others with three decimals, always with a dot
                                                // separator, e.g. 12.5 becomes "13" for UND
                                                // (half-even rounding) and "12.500" otherwise.
                                                if (itemInventario.unidade.equals("UND")) {
                                                    NumberFormat inteiro = new DecimalFormat("##0", new DecimalFormatSymbols(new Locale("en", "US")));
                                                    sQtdeInventario = inteiro.format(dQtdeInventario);
                                                } else {
                                                    NumberFormat decimal = new DecimalFormat("##0.000", new DecimalFormatSymbols(new Locale("en", "US")));
                                                    sQtdeInventario = decimal.format(dQtdeInventario);
                                                }

                                                // Each field is written with its own setValue, so
                                                // the record is not updated as a single atomic
                                                // write.
                                                refInventario.child(mCodBarras).child("qtdeInventario").setValue(sQtdeInventario);
                                                //Compara a quantidade informada no inventário com a armazenada em estoque
                                                //Caso as quantidades sejam divergentes, postar no campo divergente a situação do item
                                                String sQtdeSistema = itemInventario.getQtdeSistema();
                                                // Divergence is a string comparison; it only works
                                                // because getQtdeSistema formats the system quantity
                                                // with the same pattern used for sQtdeInventario.
                                                boolean divergente = !sQtdeInventario.equals(sQtdeSistema);
                                                refInventario.child(mCodBarras).child("divergente").setValue(divergente);
                                                Calendar c = Calendar.getInstance();
                                                // SimpleDateFormat without a Locale uses the device
                                                // default locale and time zone.
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String strDate = sdf.format(c.getTime());
                                                refInventario.child(mCodBarras).child("dataHoraInventario").setValue(strDate);
                                                refInventario.child(mCodBarras).child("responsavelInventario").setValue(nomeUsuario);
                                                codBarras.setText("");
                                                codBarras.requestFocus();
                                                codInterno.setText("");
                                                descricao.setText("");
                                                unidade.setText("");
                                                mImageView.setImageResource(R.drawable.product);
                                                editTextQtde.setEnabled(false);
                                                editTextQtde.setText("");
                                                buttonEnviar.setEnabled(false);
                                            }
                                        });
                                        // Somar adds the typed quantity to the stored one, e.g. 3
                                        // typed plus "5" stored gives "8" for UND.
                                        builder.setNegativeButton("Somar", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                String sQtdeDigitada = editTextQtde.getText().toString();
                                                Double dQtdeDigitada = Double.parseDouble(sQtdeDigitada);
                                                // The stored quantity is a string, so it must be
                                                // parsable as a number, such as the dot-formatted
                                                // values written here.
                                                Double dQtdeInventario = Double.parseDouble(itemInventario.qtdeInventario);
                                                Double dQtdeSomada  = dQtdeDigitada + dQtdeInventario;
                                                //Formata a quantidade somada com ponto decimal (en-US)
                                                String sQtdeSomada;
                                                if (itemInventario.unidade.equals("UND")) {
                                                    NumberFormat inteiro = new DecimalFormat("##0", new DecimalFormatSymbols(new Locale("en", "US")));
                                                    sQtdeSomada = inteiro.format(dQtdeSomada);
                                                } else {
                                                    NumberFormat decimal = new DecimalFormat("##0.000", new DecimalFormatSymbols(new Locale("en", "US")));
                                                    sQtdeSomada = decimal.format(dQtdeSomada);
                                                }

                                                refInventario.child(mCodBarras).child("qtdeInventario").setValue(sQtdeSomada);
                                                //Compara a quantidade somada no inventário com a armazenada em estoque
                                                //Caso as quantidades sejam divergentes, postar no campo divergente a situação do item
                                                String sQtdeSistema = itemInventario.getQtdeSistema();
                                                boolean divergente = !sQtdeSomada.equals(sQtdeSistema);
                                                refInventario.child(mCodBarras).child("divergente").setValue(divergente);
                                                Calendar c = Calendar.getInstance();
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                String strDate = sdf.format(c.getTime());
                                                refInventario.child(mCodBarras).child("dataHoraInventario").setValue(strDate);
                                                refInventario.child(mCodBarras).child("responsavelInventario").setValue(nomeUsuario);
                                                codBarras.setText("");
                                                codBarras.requestFocus();
                                                codInterno.setText("");
                                                descricao.setText("");
                                                unidade.setText("");
                                                mImageView.setImageResource(R.drawable.product);
                                                editTextQtde.setEnabled(false);
                                                editTextQtde.setText("");
                                                buttonEnviar.setEnabled(false);
                                            }
                                        });
                                        // Manter closes the dialog and leaves the stored record
                                        // and the screen as they are.
                                        builder.setNeutralButton("Manter", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id){
                                                //Não faz nada
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    }
                                    else {
                                        //Envia dados do produto para Firebase
                                        Calendar c = Calendar.getInstance();
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String strDate = sdf.format(c.getTime());
                                        // For a new record the divergence is worked out on the
                                        // parsed doubles rather than the formatted strings, so "2"
                                        // and "2.0" count as equal.
                                        Double dQtdeDigitada, dQtdeSistema;
                                        boolean divergente;
                                        dQtdeDigitada = Double.parseDouble(editTextQtde.getText().toString());
                                        // getQtdeSistema also rewrites item.qtdeSistema to its
                                        // formatted form, so the constructor argument below
                                        // receives the formatted value.
                                        dQtdeSistema = Double.parseDouble(item.getQtdeSistema());
                                        divergente = dQtdeDigitada.doubleValue() != dQtdeSistema.doubleValue();
                                        ItemInventariado novoItem = new ItemInventariado(mCodBarras,
                                                item.getCodInterno(), item.getDescricao(), item.getQtdeSistema(),
                                                item.getUnidade(), editTextQtde.getText().toString(), nomeUsuario, strDate, "", "", null, divergente);
                                        // setValue on the whole node replaces any existing data at
                                        // inventarios/<warehouse>/<barcode>.
                                        refInventario.child(mCodBarras).setValue(novoItem);
                                        codBarras.setText("");
                                        codBarras.requestFocus();
                                        codInterno.setText("");
                                        descricao.setText("");
                                        unidade.setText("");
                                        mImageView.setImageResource(R.drawable.product);
                                        editTextQtde.setEnabled(false);
                                        editTextQtde.setText("");
                                        buttonEnviar.setEnabled(false);
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Log.w(TAG, "getUser:onCancelled", databaseError.toException());
                            }
                        });
            }
        });

    }

    /** Troca o depósito de trabalho quando um item do spinner é selecionado */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        //Verifica de qual spinner foi selecionado item
        Spinner spinner = (Spinner) parent;
        // Only this spinner is handled, though the id check allows more to share the listener.
        if (spinner.getId() == R.id.spinner) {
            // The selected warehouse name becomes a path segment for both the item catalogue and
            // the inventory records.
            deposito = parent.getItemAtPosition(pos).toString();
            //Localiza path onde itens do depósito estão salvos
            ref = database.getReference("itens/" + deposito);
            refInventario = database.getReference("inventarios/" + deposito );

            // A notice appears on every selection, including the automatic one made when
            // temParametro is set.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Voce agora está trabalhando com o depósito " + deposito).setTitle("ATENÇÃO");
            builder.setPositiveButton("Estou ciente", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id){
                    //Não faz nada
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    protected void onDestroy() {
        refDep.removeEventListener(listenerDep);
        super.onDestroy();
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.  The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p/>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     * <p/>
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are handed to the superclass.
        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    // A SUCCESS result from the capture screen is expected to carry the "Barcode"
                    // extra.
                    barcode = data.getParcelableExtra("Barcode");
                    //Usa o código de barras lido (displayValue)
                    mCodBarras = barcode.displayValue;
                    // Filling the field also fires the watcher, so the button switches to
                    // typed-code mode for this code.
                    codBarras.setText(mCodBarras);
                    if (ref == null) {
                        Toast.makeText(this, "Depósito não selecionado !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //Obtém código, descrição e unidade do item correspondente ao código de barras
                    ref.child(mCodBarras).addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    item = dataSnapshot.getValue(Item.class);
                                    if (item != null) {
                                        codInterno.setText(item.getCodInterno());
                                        descricao.setText(item.getDescricao());
                                        unidade.setText(item.getUnidade());
                                        buttonEnviar.setEnabled(true);
                                        editTextQtde.setEnabled(true);
                                        editTextQtde.requestFocus();
                                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(editTextQtde,InputMethodManager.SHOW_IMPLICIT);

                                        //Extrai foto do produto com base no código de barras
                                        imageFullPath = "https://cdn-cosmos.bluesoft.com.br/products/" + mCodBarras;
                                        Picasso.with(InventoryActivity.this).load(imageFullPath).into(mImageView);
                                    } else {
                                        codInterno.setText("");
                                        descricao.setText("");
                                        unidade.setText("");
                                        Toast.makeText(InventoryActivity.this, "Item " + mCodBarras + " não encontrado", Toast.LENGTH_SHORT).show();
                                        mImageView.setImageResource(R.drawable.product);
                                        codBarras.setText("");

                                    }
                                }
                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.w(TAG, "getUser:onCancelled", databaseError.toException());
                                }
                            });

                } else {
                    Toast.makeText(this, R.string.barcode_failure, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, String.format(getString(R.string.barcode_error),
                        CommonStatusCodes.getStatusCodeString(resultCode)), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
