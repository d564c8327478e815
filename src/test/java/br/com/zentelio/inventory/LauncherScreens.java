/*
 * Seeds one warehouse with an item, a divergent count and an administrator user. It then resolves
 * every MAIN/LAUNCHER activity of the package, opens each through an explicit intent, draws its
 * window into a bitmap and writes that bitmap as a PNG. Native graphics mode makes the drawing
 * produce real pixels.
 */
package br.com.zentelio.inventory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/**
 * The app's start, with Robolectric as the host: puts a little data where the server would have
 * it, opens each MAIN/LAUNCHER screen as a launcher does and saves what it shows as
 * target/&lt;Activity&gt;.png. Run: mvn test -Dtest=LauncherScreens
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreens {

    @Test
    public void start() throws Exception {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        database.getReference("depositos/Loja").setValue(true);
        database.getReference("itens/Loja/7891000100103").setValue(new Item("44", "Leite", "12", "UND"));
        database.getReference("inventarios/Loja/7891000100103").setValue(new ItemInventariado("7891000100103",
                "44", "Leite", "12", "UND", "10", "Ana", "2026-12-01 09:00:00", null, null, null, true));
        // The user is written as a plain map; group "9" is the user-and-administrator level.
        database.getReference("usuarios/u1").setValue(Map.of("name", "Ana", "email", "ana@example.com", "group", "9"));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo entrada : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // Copying the launcher intent keeps its action, category and package, and the class
            // name makes it target this one screen.
            Intent intent = new Intent(launcher).setClassName(entrada.activityInfo.packageName, entrada.activityInfo.name);
            Class<? extends Activity> tela = Class.forName(entrada.activityInfo.name).asSubclass(Activity.class);
            View raiz = Robolectric.buildActivity(tela, intent).setup().get().getWindow().getDecorView();
            // Idling lets the database listeners fill the screen before it is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The bitmap takes the size the decor view was laid out with during setup().
            Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
            raiz.draw(new Canvas(imagem));
            // The path is relative to the working directory, and try-with-resources closes the
            // file even if compress fails.
            try (FileOutputStream arquivo = new FileOutputStream("target/" + tela.getSimpleName() + ".png")) {
                imagem.compress(Bitmap.CompressFormat.PNG, 100, arquivo);
            }
        }
    }
}
