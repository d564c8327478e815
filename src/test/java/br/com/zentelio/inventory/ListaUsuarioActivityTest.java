/*
 * Runs the user list screen against the in-memory database: four users are written, and each row's
 * name, email and permission boxes must match the expected values in name order. Clicking rows
 * must start a user screen showing that user, and destroying the list screen must empty its
 * adapter.
 */
package br.com.zentelio.inventory;

import static br.com.zentelio.inventory.InventoryActivityTest.idle;
import static br.com.zentelio.inventory.InventoryActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListaUsuarioActivityTest {

    /**
     * Gives the two permission boxes under a view as two characters, user then admin; only the
     * user box ticked gives U-.
     */
    private static String nivel(View tela) {
        return (((CheckBox) tela.findViewById(R.id.checkBoxUser)).isChecked() ? "U" : "-")
                + (((CheckBox) tela.findViewById(R.id.checkBoxAdmin)).isChecked() ? "A" : "-");
    }

    @Test
    public void listsUsersByNameAndOpensOne() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // The keys k1 to k4 are out of name order, yet the rows below are expected by name.
        database.getReference("usuarios/k1").setValue(Map.of("name", "Carla", "email", "c@x", "group", "0"));
        database.getReference("usuarios/k2").setValue(Map.of("name", "Ana", "email", "a@x", "group", "9"));
        database.getReference("usuarios/k3").setValue(Map.of("name", "Bruno", "email", "b@x", "group", "1"));
        database.getReference("usuarios/k4").setValue(Map.of("name", "Davi", "email", "d@x"));
        ActivityController<ListaUsuarioActivity> tela = Robolectric.buildActivity(ListaUsuarioActivity.class).setup();
        ListaUsuarioActivity activity = tela.get();
        // The database posts listener events to the main looper, so rows are read only after
        // idle().
        idle();
        ListView lista = (ListView) activity.findViewById(R.id.listViewUsuario);
        String[] esperado = {"Ana a@x UA", "Bruno b@x U-", "Carla c@x --", "Davi d@x --"};
        for (int i = 0; i < esperado.length; i++) {
            View linha = lista.getAdapter().getView(i, null, lista);
            assertEquals(esperado[i], ((TextView) linha.findViewById(R.id.textViewNome)).getText() + " "
                    + ((TextView) linha.findViewById(R.id.textViewEmail)).getText() + " " + nivel(linha));
        }

        // Position 1 is Bruno in name order; the intent this click starts is used to build his
        // screen.
        lista.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UsuarioActivity usuario = Robolectric.buildActivity(UsuarioActivity.class, intent).setup().get();
        assertEquals("Bruno", texto(usuario, R.id.textViewNome));
        assertEquals("b@x", texto(usuario, R.id.textViewEmail));
        assertEquals("U-", nivel(usuario.getWindow().getDecorView()));
        lista.performItemClick(null, 3, 0);
        usuario = Robolectric.buildActivity(UsuarioActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("--", nivel(usuario.getWindow().getDecorView()));

        tela.pause().stop().destroy();
        // With the screen destroyed, its adapter must be left with no rows.
        assertEquals(0, lista.getAdapter().getCount());
    }
}
