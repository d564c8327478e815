/*
 * Robolectric tests that drive InventoryActivity, and BarcodeCaptureActivity for scanning, against
 * a Firebase database seeded before each test with warehouses D1 and D2 and two items in D2.
 * Picasso is replaced so product photos come from a local drawable while the requested addresses
 * are recorded. The helpers abre, busca and envia act on the screen and then idle the main looper
 * so database callbacks run before the assertions. contagem reads a stored count the same way. The
 * tests cover warehouse choice, lookup, sending new, divergent, replaced and added counts, input
 * checks and the camera round trip.
 */
package br.com.zentelio.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InventoryActivityTest {

    /**
     * Same instance the app uses, so values written here are what the activities read.
     */
    private final FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Photo addresses Picasso was asked for during the test, in request order.
     */
    private final List<String> fotos = new ArrayList<>();

    /** Serves every product photo from a local drawable, noting the address that was asked for. */
    @Before
    public void picassoLocal() {
        // Picasso.setSingletonInstance throws when a singleton is already set, so the static field
        // is cleared first to let every test install its own.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                .requestTransformer(new Picasso.RequestTransformer() {
                    @Override
                    public Request transformRequest(Request request) {
                        fotos.add(request.uri.toString());
                        // Any request is swapped for the drawable, so no photo is fetched from the
                        // network.
                        return new Request.Builder(R.drawable.product).build();
                    }
                }).build());
        // D1 is left without items, so lookups there fail; in D2, 789 has a system quantity of 5
        // UND and 456 has 2.5 KG.
        database.getReference("depositos/D1").setValue(true);
        database.getReference("depositos/D2").setValue(true);
        database.getReference("itens/D2/789").setValue(new Item("42", "Arroz", "5", "UND"));
        database.getReference("itens/D2/456").setValue(new Item("43", "Farinha", "2.5", "KG"));
    }

    static void idle() {
        // Advancing the looper by one second runs posted work, including the database listeners
        // the activity registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String mensagem(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String texto(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen and picks the warehouse at that spinner position. */
    static InventoryActivity abre(int deposito) {
        // The screen is created, started and resumed, then idled so the warehouse list has loaded
        // before one is picked.
        InventoryActivity activity = Robolectric.setupActivity(InventoryActivity.class);
        idle();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(deposito);
        idle();
        return activity;
    }

    private static void busca(InventoryActivity activity, String codigo) {
        ((EditText) activity.findViewById(R.id.editTextCodBarras)).setText(codigo);
        // With a code typed, this button looks it up; the scan tests press it with the field empty
        // and get the camera screen started for a result.
        activity.findViewById(R.id.imageButton).performClick();
        idle();
    }

    private static void envia(InventoryActivity activity, String quantidade) {
        ((EditText) activity.findViewById(R.id.editTextQtde)).setText(quantidade);
        activity.findViewById(R.id.buttonEnviar).performClick();
        idle();
    }

    /**
     * Returns the stored node as a map of field names to values, or null when nothing is stored
     * there; the listener only fires during idle().
     */
    private Map<?, ?> contagem(String caminho) {
        final Object[] valor = new Object[1];
        database.getReference(caminho).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                valor[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return (Map<?, ?>) valor[0];
    }

    @Test
    public void choosingWarehouseShowsNoticeAndLooksUpThere() {
        InventoryActivity activity = abre(0);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        assertEquals(2, spinner.getCount());
        assertEquals("Voce agora está trabalhando com o depósito D1", mensagem(ShadowDialog.getLatestDialog()));
        busca(activity, "789");
        assertEquals("Item 789 não encontrado", ShadowToast.getTextOfLatestToast());

        spinner.setSelection(1);
        idle();
        assertEquals("Voce agora está trabalhando com o depósito D2", mensagem(ShadowDialog.getLatestDialog()));
        busca(activity, "789");
        assertEquals("Arroz", texto(activity, R.id.textViewDescricao));
    }

    @Test
    public void typedBarcodeFillsFormAndAsksForPhoto() {
        InventoryActivity activity = abre(1);
        busca(activity, "789");
        assertEquals("42", texto(activity, R.id.editTextCodInterno));
        assertEquals("Arroz", texto(activity, R.id.textViewDescricao));
        assertEquals("UND", texto(activity, R.id.textViewUnidade));
        assertTrue(activity.findViewById(R.id.editTextQtde).isEnabled());
        assertTrue(activity.findViewById(R.id.buttonEnviar).isEnabled());
        // Exactly one photo request per lookup, addressed by the barcode.
        assertEquals(1, fotos.size());
        assertTrue(fotos.get(0).endsWith("/products/789"));
    }

    @Test
    public void unknownBarcodeClearsForm() {
        InventoryActivity activity = abre(1);
        busca(activity, "789");
        // A failed lookup after a good one clears the whole form, including the barcode field.
        busca(activity, "000");
        assertEquals("Item 000 não encontrado", ShadowToast.getTextOfLatestToast());
        assertEquals("", texto(activity, R.id.editTextCodInterno));
        assertEquals("", texto(activity, R.id.textViewDescricao));
        assertEquals("", texto(activity, R.id.editTextCodBarras));
    }

    @Test
    public void sendingNewCountWritesRecord() {
        InventoryActivity activity = abre(1);
        busca(activity, "456");
        // 2.5 counted against 2.5 KG in the system gives divergente false; the system quantity is
        // stored as "2.500" because KG quantities keep three decimals.
        envia(activity, "2.5");
        Map<?, ?> registro = contagem("inventarios/D2/456");
        assertEquals("456", registro.get("codBarras"));
        assertEquals("43", registro.get("codInterno"));
        assertEquals("Farinha", registro.get("descricao"));
        assertEquals("2.500", registro.get("qtdeSistema"));
        assertEquals("KG", registro.get("unidade"));
        assertEquals("2.5", registro.get("qtdeInventario"));
        assertEquals("Usúario Desconhecido", registro.get("responsavelInventario"));
        assertTrue(((String) registro.get("dataHoraInventario")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(false, registro.get("divergente"));
        assertFalse(activity.findViewById(R.id.buttonEnviar).isEnabled());

        busca(activity, "789");
        // 4 counted against a system quantity of 5 marks the record divergent.
        envia(activity, "4");
        assertEquals(true, contagem("inventarios/D2/789").get("divergente"));
    }

    @Test
    public void emptyOrNonNumericQuantityWritesNothing() {
        InventoryActivity activity = abre(1);
        busca(activity, "789");
        // An empty quantity and "." are refused with different messages, and no record is written.
        envia(activity, "");
        assertEquals("Quantidade não informada !", ShadowToast.getTextOfLatestToast());
        envia(activity, ".");
        assertEquals("Quantidade inválida !", ShadowToast.getTextOfLatestToast());
        assertNull(contagem("inventarios/D2/789"));
    }

    @Test
    public void lookupBeforeWarehouseIsChosenAsksForOne() {
        // With no warehouses stored, none can be selected.
        database.getReference("depositos").setValue(null);
        InventoryActivity activity = Robolectric.setupActivity(InventoryActivity.class);
        idle();
        activity.findViewById(R.id.imageButton).performClick();
        Barcode lido = new Barcode();
        lido.displayValue = "456";
        // Feeds a scanned 456 back as if the camera screen had returned it: the code lands in the
        // field, but the lookup is refused until a warehouse is chosen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                CommonStatusCodes.SUCCESS, new Intent().putExtra("Barcode", lido));
        assertEquals("Depósito não selecionado !", ShadowToast.getTextOfLatestToast());
        assertEquals("456", texto(activity, R.id.editTextCodBarras));

        busca(activity, "789");
        // The typed lookup is refused the same way, giving a second toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void countedItemAsksToReplaceAddOrKeep() {
        // 789 already counted as 3 UND, so any new count asks what to do with the old one.
        database.getReference("inventarios/D2/789").setValue(new ItemInventariado("789", "42", "Arroz", "5",
                "UND", "3", "Ana", "2026-01-01 10:00:00", null, null, null, true));
        InventoryActivity activity = abre(1);

        busca(activity, "789");
        envia(activity, "9");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(mensagem(dialog).contains("(3 UND)"));
        // The neutral button keeps the stored count of 3.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("3", contagem("inventarios/D2/789").get("qtdeInventario"));

        // The form is still filled after keeping, so a new count can be sent without another
        // lookup.
        envia(activity, "5");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Map<?, ?> registro = contagem("inventarios/D2/789");
        assertEquals("5", registro.get("qtdeInventario"));
        assertEquals(false, registro.get("divergente"));

        busca(activity, "789");
        // The negative button adds 2 to the stored 5, giving 7 against a system quantity of 5, so
        // the record becomes divergent and the barcode field is cleared.
        envia(activity, "2");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        registro = contagem("inventarios/D2/789");
        assertEquals("7", registro.get("qtdeInventario"));
        assertEquals(true, registro.get("divergente"));
        assertEquals("", texto(activity, R.id.editTextCodBarras));
    }

    /** A camera frame (NV21) whose luminance holds the EAN-13 code. */
    private static byte[] quadro(String ean, int largura, int altura) throws Exception {
        BitMatrix matriz = new MultiFormatWriter().encode(ean, BarcodeFormat.EAN_13, largura, altura / 2);
        byte[] quadro = new byte[largura * altura * 3 / 2];
        for (int y = 0; y < altura; y++) {
            for (int x = 0; x < largura; x++) {
                boolean preto = y >= altura / 4 && y < altura * 3 / 4 && matriz.get(x, y - altura / 4);
                quadro[y * largura + x] = (byte) (preto ? 0 : 255);
            }
        }
        return quadro;
    }

    private static BarcodeCaptureActivity abreCamera(Intent intent) {
        // Granting first means onCreate asks for nothing and onResume opens the camera during
        // setup().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(BarcodeCaptureActivity.class, intent).setup().get();
    }

    @Test
    public void scannedBarcodeIsLookedUp() throws Exception {
        database.getReference("itens/D2/7891000100103").setValue(new Item("44", "Leite", "12", "UND"));
        InventoryActivity activity = abre(1);
        activity.findViewById(R.id.imageButton).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BarcodeCaptureActivity.class.getName(), pedido.intent.getComponent().getClassName());
        assertTrue(pedido.intent.getBooleanExtra("AutoFocus", false));
        assertFalse(pedido.intent.getBooleanExtra("UseFlash", true));
        assertTrue(pedido.intent.getBooleanExtra("AutoCapture", false));

        BarcodeCaptureActivity captura = abreCamera(pedido.intent);
        // The open camera is private, so it is read by reflection to learn its preview size and to
        // push a frame through its shadow.
        Camera camera = ReflectionHelpers.getField(captura, "camera");
        Camera.Size tamanho = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(quadro("7891000100103", tamanho.width, tamanho.height));
        assertTrue(captura.isFinishing());
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(captura).getResultCode());

        shadowOf(activity).receiveResult(pedido.intent, shadowOf(captura).getResultCode(), shadowOf(captura).getResultIntent());
        idle();
        assertEquals("7891000100103", texto(activity, R.id.editTextCodBarras));
        assertEquals("Leite", texto(activity, R.id.textViewDescricao));
    }

    @Test
    public void scanWithoutBarcodeOrCameraReportsIt() throws Exception {
        InventoryActivity activity = abre(1);
        activity.findViewById(R.id.imageButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;

        BarcodeCaptureActivity captura = abreCamera(intent);
        Camera camera = ReflectionHelpers.getField(captura, "camera");
        Camera.Size tamanho = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[tamanho.width * tamanho.height * 3 / 2]);
        assertFalse(captura.isFinishing());
        captura.onBackPressed();
        shadowOf(activity).receiveResult(intent, shadowOf(captura).getResultCode(), shadowOf(captura).getResultIntent());
        assertEquals(activity.getString(R.string.barcode_failure), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        captura = Robolectric.buildActivity(BarcodeCaptureActivity.class, intent).setup().get();
        captura.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(captura.isFinishing());
        shadowOf(activity).receiveResult(intent, shadowOf(captura).getResultCode(), shadowOf(captura).getResultIntent());
        assertEquals(activity.getString(R.string.barcode_error, "ERROR"), ShadowToast.getTextOfLatestToast());
    }
}
