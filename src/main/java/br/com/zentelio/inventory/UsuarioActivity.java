/*
 * Shows one user's name, e-mail and access group, received as a Usuario parcelable, with the group
 * shown as two check boxes.
 */
package br.com.zentelio.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.TextView;

/*
 ******************************************************************************************
 *  Activity que mostra os dados do usuário escolhido na lista de usuários.               *
 ******************************************************************************************
 */

public class UsuarioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuario);

        // Expects the chosen Usuario under Intent.EXTRA_TEXT. For the check boxes below, "9"
        // checks both, "1" checks only the user box, and "0", null or any other value leaves both
        // unchecked.
        Usuario usuario = getIntent().getParcelableExtra(Intent.EXTRA_TEXT);
        ((TextView) findViewById(R.id.textViewNome)).setText(usuario.getName());
        ((TextView) findViewById(R.id.textViewEmail)).setText(usuario.getEmail());

        // Mesmo nível que a lista mostra: "1" usuário, "9" usuário e administrador, "0" nenhum.
        String grupo = usuario.getGroup();
        ((CheckBox) findViewById(R.id.checkBoxUser)).setChecked("1".equals(grupo) || "9".equals(grupo));
        ((CheckBox) findViewById(R.id.checkBoxAdmin)).setChecked("9".equals(grupo));
    }
}
