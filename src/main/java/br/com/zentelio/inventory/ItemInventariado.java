package br.com.zentelio.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.IgnoreExtraProperties;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/*
 ******************************************************************************************
 *  Representa, no banco de dados Firebase, os dados referentes a cada item inventariado. *
 *  Implementa uma parcelable que possibilita a transferência do item inventariado de     *
 *  uma Activity para outra.                                                              *
 *  Dados sobre o item:                                                                   *
 *  { codBarras, codInterno, descricao, qtdeSistema, unidade }                             *
 *  Dados do inventário:                                                                   *
 *  { qtdeInventario, responsavelInventario, dataHoraInventario }                          *
 *  Dados da auditoria:                                                                    *
 *  { qtdeAuditoria, responsavelAuditoria, dataHoraAuditoria }                             *
 ******************************************************************************************
 */

@IgnoreExtraProperties
public class ItemInventariado implements Parcelable {

    /**
     * Every quantity is kept as text. The quantity getters parse it as a double, so it must hold a
     * number written with a dot as the decimal separator.
     */
    public String codBarras;            // código de barras
    public String codInterno;           // código interno
    public String descricao;            // descrição do item
    public String qtdeSistema;          // quantidade existente no sistema
    public String unidade;              // unidade do item
    public String qtdeInventario;
    public String responsavelInventario;
    public String dataHoraInventario;
    public String qtdeAuditoria;
    public String responsavelAuditoria;
    public String dataHoraAuditoria;
    public boolean divergente;

    public ItemInventariado() {
        // Default constructor required for calls to DataSnapshot.getValue(ItemInventariado.class)
    }

    /**
     * Fields are assigned as given, with no checks; nulls are stored as is.
     */
    public ItemInventariado(String codBarras, String codInterno, String descricao, String qtdeSistema,
                            String unidade, String qtdeInventario, String responsavelInventario, String dataHoraInventario,
                            String qtdeAuditoria, String responsavelAuditoria, String dataHoraAuditoria,
                            boolean divergente) {
        this.codBarras = codBarras;
        this.codInterno = codInterno;
        this.descricao = descricao;
        this.qtdeSistema = qtdeSistema;
        this.unidade = unidade;
        this.qtdeInventario = qtdeInventario;
        this.responsavelInventario = responsavelInventario;
        this.dataHoraInventario = dataHoraInventario;
        this.qtdeAuditoria = qtdeAuditoria;
        this.responsavelAuditoria = responsavelAuditoria;
        this.dataHoraAuditoria = dataHoraAuditoria;
        this.divergente = divergente;
    }

    public String getCodBarras() {
        return codBarras;
    }

    public String getCodInterno() {
        return codInterno;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * This writes the formatted text back into qtdeSistema, so later reads and writeToParcel see
     * the formatted value. Example: "2.5" with unit "KG" becomes "2.500"; "3.0" with unit "UND"
     * becomes "3". Both patterns round half-even, so "2.5" with "UND" gives "2". Calling it again
     * on its own output returns the same text. A null or non-numeric qtdeSistema makes parseDouble
     * throw, and a null unidade throws at equals.
     */
    public String getQtdeSistema() {
        // Formata a quantidade conforme a unidade, sempre com ponto como separador decimal
        Double qtde = Double.parseDouble(qtdeSistema);
        // The comparison is exact and case-sensitive; "und" takes the three-decimal branch.
        if (unidade.equals("UND")) {
            // Se a unidade for UND (unidades), o número será inteiro e portanto, sem decimais
            NumberFormat nf = new DecimalFormat("##0", new DecimalFormatSymbols(new Locale("en", "US")));
            qtdeSistema = nf.format(qtde);
        } else {
            // Qualquer outra unidade é exibida com três casas decimais
            NumberFormat nf = new DecimalFormat("##0.000", new DecimalFormatSymbols(new Locale("en", "US")));
            qtdeSistema = nf.format(qtde);
        }
        return qtdeSistema;
    }

    public String getUnidade() { return unidade; }

    /**
     * This follows the same rules as getQtdeSistema, but for qtdeInventario, which it also
     * overwrites with the formatted text.
     */
    public String getQtdeInventario() {
        // Formata a quantidade conforme a unidade, sempre com ponto como separador decimal
        Double qtde = Double.parseDouble(qtdeInventario);
        if (unidade.equals("UND")) {
            // Se a unidade for UND (unidades), o número será inteiro e portanto, sem decimais
            NumberFormat nf = new DecimalFormat("##0", new DecimalFormatSymbols(new Locale("en", "US")));
            qtdeInventario = nf.format(qtde);
        } else {
            // Qualquer outra unidade é exibida com três casas decimais
            NumberFormat nf = new DecimalFormat("##0.000", new DecimalFormatSymbols(new Locale("en", "US")));
            qtdeInventario = nf.format(qtde);
        }
        return qtdeInventario;
    }

    public String getResponsavelInventario() { return responsavelInventario; }

    public String getDataHoraInventario() { return dataHoraInventario; }

    public boolean getDivergente() { return divergente; }

    //=== Parcelable ===

    private ItemInventariado(Parcel in) {
        // The read order must match writeToParcel exactly. Parcel fields carry no names, so a
        // swapped or inserted line shifts every later field.
        codBarras = in.readString();
        codInterno = in.readString();
        descricao = in.readString();
        qtdeSistema = in.readString();
        unidade = in.readString();
        qtdeInventario = in.readString();
        responsavelInventario = in.readString();
        dataHoraInventario = in.readString();
        qtdeAuditoria = in.readString();
        responsavelAuditoria = in.readString();
        dataHoraAuditoria = in.readString();
        // The boolean travels as one byte, 1 or 0, because Parcel is read here without a boolean
        // reader.
        divergente = in.readByte() != 0;
    }

    @Override
    public int describeContents () { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Any new field must be added at the same position here and in the Parcel constructor.
        parcel.writeString(codBarras);
        parcel.writeString(codInterno);
        parcel.writeString(descricao);
        parcel.writeString(qtdeSistema);
        parcel.writeString(unidade);
        parcel.writeString(qtdeInventario);
        parcel.writeString(responsavelInventario);
        parcel.writeString(dataHoraInventario);
        parcel.writeString(qtdeAuditoria);
        parcel.writeString(responsavelAuditoria);
        parcel.writeString(dataHoraAuditoria);
        parcel.writeByte((byte) (divergente ? 1 : 0));
    }

    /**
     * Android needs a public static CREATOR field to rebuild the object when it arrives as an
     * Intent extra.
     */
    public static final Parcelable.Creator<ItemInventariado> CREATOR = new Parcelable.Creator<ItemInventariado>() {
        public ItemInventariado createFromParcel(Parcel in) {
            return new ItemInventariado(in);
        }
        public ItemInventariado[] newArray(int size) { return new ItemInventariado[size]; }
    };
}
