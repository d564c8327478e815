/*
 * Asks the package manager which activities answer a MAIN/LAUNCHER intent for this package and
 * expects exactly three, in a fixed order. Then it opens both list screens and checks that each
 * handles the home (up) item and names InventoryActivity as its parent.
 */
package br.com.zentelio.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.NavUtils;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensThreeScreensAndListsGoUp() throws Exception {
        // One warehouse is stored so the screens have data to load when opened.
        FirebaseDatabase.getInstance().getReference("depositos/D1").setValue(true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> telas = new ArrayList<>();
        for (ResolveInfo entrada : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            telas.add(entrada.activityInfo.name);
        }
        assertEquals(List.of(InventoryActivity.class.getName(), ListaInventarioActivity.class.getName(),
                ListaUsuarioActivity.class.getName()), telas);

        // subList(1, 3) holds just the two list screens.
        for (String tela : telas.subList(1, 3)) {
            Activity lista = Robolectric.buildActivity(Class.forName(tela).asSubclass(Activity.class)).setup().get();
            // clickMenuItem returns true only when the screen handled the item.
            assertTrue(shadowOf(lista).clickMenuItem(android.R.id.home));
            assertEquals(InventoryActivity.class.getName(),
                    NavUtils.getParentActivityIntent(lista).getComponent().getClassName());
        }
    }
}
