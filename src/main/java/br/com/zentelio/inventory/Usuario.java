package br.com.zentelio.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.IgnoreExtraProperties;

/*
 ******************************************************************************************
 *  Representa, no banco de dados Firebase, um usuário do inventário.                     *
 *  Implementa uma parcelable que possibilita a transferência do usuário de uma Activity  *
 *  para outra.                                                                           *
 *  Grupo: "0" sem acesso, "1" usuário, "9" usuário e administrador.                      *
 ******************************************************************************************
 */

@IgnoreExtraProperties
public class Usuario implements Parcelable {

    /**
     * Public fields named as the database keys "name", "email" and "group". The group is kept as
     * text such as "9", not as a number.
     */
    public String name;
    public String email;
    public String group;

    public Usuario() {
        // Default constructor required for calls to DataSnapshot.getValue(Usuario.class)
    }

    public String getName() { return name; }

    public String getEmail() { return email; }

    public String getGroup() { return group; }

    //=== Parcelable ===

    private Usuario(Parcel in) {
        // Reads must follow the order writeToParcel writes: name, email, group.
        name = in.readString();
        email = in.readString();
        group = in.readString();
    }

    @Override
    public int describeContents () { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order must match the Parcel constructor; a new field has to be added to both.
        parcel.writeString(name);
        parcel.writeString(email);
        parcel.writeString(group);
    }

    /**
     * Android finds this through the public static field named CREATOR, so renaming it breaks
     * unparceling.
     */
    public static final Parcelable.Creator<Usuario> CREATOR = new Parcelable.Creator<Usuario>() {
        public Usuario createFromParcel(Parcel in) {
            return new Usuario(in);
        }
        public Usuario[] newArray(int size) { return new Usuario[size]; }
    };
}
