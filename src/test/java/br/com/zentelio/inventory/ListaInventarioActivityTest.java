/*
 * Seeds one count in D1 and three in D2 with chosen divergent flags, then opens
 * ListaInventarioActivity and reads rows by asking the adapter for each view. The tests cover the
 * live, barcode-ordered listing per warehouse, dropping old data when the list is replaced or
 * closed, the filter spinner, search and opening a tapped count in InventoryActivity. idle,
 * mensagem and texto come from InventoryActivityTest.
 */
package br.com.zentelio.inventory;

import static br.com.zentelio.inventory.InventoryActivityTest.idle;
import static br.com.zentelio.inventory.InventoryActivityTest.mensagem;
import static br.com.zentelio.inventory.InventoryActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListaInventarioActivityTest {

    private final FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Controller kept so a test can drive the screen through pause, stop and destroy.
     */
    private ActivityController<ListaInventarioActivity> tela;
    private ListaInventarioActivity activity;
    private ListView lista;

    @Before
    public void contagens() {
        database.getReference("depositos/D1").setValue(true);
        database.getReference("depositos/D2").setValue(true);
        conta("D1", "300", "Café", "2", "UND", "2", false);
        // In D2, 200 and 400 are flagged divergent and 100 is not; the flag is stored as given,
        // not computed.
        conta("D2", "200", "Arroz", "2.5", "KG", "2", true);
        conta("D2", "100", "Feijão", "3", "UND", "3", false);
        conta("D2", "400", "Bolacha", "1", "UND", "4", true);
        tela = Robolectric.buildActivity(ListaInventarioActivity.class).setup();
        activity = tela.get();
        idle();
        lista = (ListView) activity.findViewById(R.id.listViewInventario);
    }

    private void conta(String deposito, String codigo, String descricao, String sistema, String unidade,
                       String contado, boolean divergente) {
        // The internal code is the barcode with an "i" prefix, so 200 shows i200.
        database.getReference("inventarios/" + deposito + "/" + codigo).setValue(new ItemInventariado(codigo,
                "i" + codigo, descricao, sistema, unidade, contado, "Ana", "2026-01-01 10:00:00", null, null, null, divergente));
    }

    private void seleciona(int spinner, int posicao) {
        ((Spinner) activity.findViewById(spinner)).setSelection(posicao);
        idle();
    }

    private List<String> linhas() {
        List<String> linhas = new ArrayList<>();
        // Row texts come back in adapter order, one barcode each.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            linhas.add(campo(linha(i), R.id.textViewCodBarras2));
        }
        return linhas;
    }

    private View linha(int posicao) {
        // With no view to reuse, every call builds a fresh row.
        return lista.getAdapter().getView(posicao, null, lista);
    }

    private static String campo(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    @Test
    public void listsWarehouseCountsLive() {
        // D1 is selected first and holds only 300; D2 lists its codes in ascending order.
        assertEquals(List.of("300"), linhas());
        seleciona(R.id.spinnerDeposito, 1);
        assertEquals(List.of("100", "200", "400"), linhas());
        View arroz = linha(1);
        assertEquals("Arroz", campo(arroz, R.id.textViewDescricao2));
        assertEquals("i200", campo(arroz, R.id.textViewCodInterno2));
        // Arroz is in KG, so both quantities show three decimals.
        assertEquals("2.500", campo(arroz, R.id.textViewQtdeSistema2));
        assertEquals("2.000", campo(arroz, R.id.textViewQtdeInventario2));

        // Writing a count while the screen is open inserts it in order after one idle, with no
        // reload.
        conta("D2", "150", "Sal", "1", "UND", "1", false);
        idle();
        assertEquals(List.of("100", "150", "200", "400"), linhas());

        activity.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("Replace with your own action", texto(activity, android.support.design.R.id.snackbar_text));
    }

    @Test
    public void replacedAndClosedListsLetGoOfTheirData() {
        ListAdapter antiga = lista.getAdapter();
        seleciona(R.id.spinnerDeposito, 1);
        // After the switch, the old adapter has been emptied.
        assertEquals(0, antiga.getCount());

        // Once destroyed, a new warehouse no longer reaches the spinner, which keeps 2 entries,
        // and the list has been emptied.
        tela.pause().stop().destroy();
        database.getReference("depositos/D3").setValue(true);
        idle();
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinnerDeposito)).getCount());
        assertEquals(0, lista.getAdapter().getCount());
    }

    @Test
    public void ordersFiltersAndStartsAtSearch() {
        seleciona(R.id.spinnerDeposito, 1);
        // Position 1 puts the divergent 200 and 400 ahead of 100; position 2 keeps only those two.
        seleciona(R.id.spinnerFiltragem, 1);
        assertEquals(List.of("200", "400", "100"), linhas());
        seleciona(R.id.spinnerFiltragem, 2);
        assertEquals(List.of("200", "400"), linhas());

        seleciona(R.id.spinnerFiltragem, 0);
        EditText busca = (EditText) activity.findViewById(R.id.editTextSearch);
        busca.setText("150");
        // Rows before the searched code drop out: with 150 absent, 100 goes and 200 and 400
        // remain.
        busca.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(List.of("200", "400"), linhas());
    }

    @Test
    public void tappingCountOpensItInInventory() {
        seleciona(R.id.spinnerDeposito, 1);
        // Row 2 of D2 is barcode 400.
        lista.performItemClick(linha(2), 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InventoryActivity.class.getName(), intent.getComponent().getClassName());

        // Building InventoryActivity from the started intent shows it arrives set to D2, with its
        // notice shown and 400 in the barcode field.
        InventoryActivity inventario = Robolectric.buildActivity(InventoryActivity.class, intent).setup().get();
        idle();
        assertEquals("D2", ((Spinner) inventario.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("Voce agora está trabalhando com o depósito D2", mensagem(ShadowDialog.getLatestDialog()));
        assertEquals("400", texto(inventario, R.id.editTextCodBarras));
    }
}
