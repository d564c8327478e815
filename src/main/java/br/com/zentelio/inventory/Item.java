/*
 * Holds one stock item read from Firebase, with every field stored as a string; getQtdeSistema
 * turns the stored system quantity into a fixed number format and keeps that formatted text in the
 * field.
 */
package br.com.zentelio.inventory;

import com.google.firebase.database.IgnoreExtraProperties;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Database keys with no matching field are skipped during mapping.
 */
@IgnoreExtraProperties
public class Item {

    public String codInterno;
    public String descricao;
    public String qtdeSistema;
    public String unidade;

    public Item() {
        //O construtor vazio é necessário para a desserialização pelo Firebase (DataSnapshot.getValue)
    }

    public Item(String codInterno, String descricao, String qtdeSistema, String unidade) {
        this.codInterno = codInterno;
        this.descricao = descricao;
        this.qtdeSistema = qtdeSistema;
        this.unidade = unidade;
    }

    public String getCodInterno () {
        return codInterno;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Parses the stored text, so a null or non-numeric qtdeSistema throws here; a null unidade
     * also throws at the equals call.
     */
    public String getQtdeSistema() {
        Double qtde = Double.parseDouble(qtdeSistema);
        //Formata a quantidade de acordo com o padrão e ainda armazena na variável qtdeSistema
        if (unidade.equals("UND")) {
            // No fraction digits with a dot separator, so "3.0" with unit "UND" becomes "3".
            NumberFormat inteiro = new DecimalFormat("##0", new DecimalFormatSymbols(new Locale("en", "US")));
            qtdeSistema = inteiro.format(qtde);
        }
        else {
            // Always three decimals with a dot, so "2.5" becomes "2.500" for any unit other than
            // "UND".
            NumberFormat decimal = new DecimalFormat("##0.000", new DecimalFormatSymbols(new Locale("en", "US")));
            qtdeSistema = decimal.format(qtde);
        }

        return qtdeSistema;
    }

    public String getUnidade() {
        return unidade;
    }
}
