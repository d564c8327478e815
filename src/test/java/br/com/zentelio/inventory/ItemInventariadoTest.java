/*
 * Checks ItemInventariado's quantity formatting by unit and that every field survives a trip
 * through a Parcel.
 */
package br.com.zentelio.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ItemInventariadoTest {

    @Test
    @Config(qualifiers = "pt-rBR")
    public void quantitiesFollowUnitWithDot() {
        ItemInventariado und = new ItemInventariado("1", "2", "Arroz", "4.5", "UND", "12.5", null, null, null, null, null, true);
        assertEquals("4", und.getQtdeSistema());
        assertEquals("12", und.getQtdeInventario());
        ItemInventariado kg = new ItemInventariado("1", "2", "Arroz", "4.5", "KG", "12", null, null, null, null, null, true);
        assertEquals("4.500", kg.getQtdeSistema());
        assertEquals("12.000", kg.getQtdeInventario());
    }

    @Test
    public void survivesParcel() {
        ItemInventariado item = new ItemInventariado("789", "42", "Arroz", "5", "UND", "3", "Ana",
                "2026-01-01 10:00:00", "2", "Bia", "2026-01-02 10:00:00", true);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound before the copy is read back.
        parcel.setDataPosition(0);
        ItemInventariado copia = ItemInventariado.CREATOR.createFromParcel(parcel);
        // The raw fields are compared, not the formatting getters, so each value must come back
        // exactly as written.
        assertEquals("789 42 Arroz 5 UND 3 Ana 2026-01-01 10:00:00 2 Bia 2026-01-02 10:00:00",
                String.join(" ", copia.codBarras, copia.codInterno, copia.descricao, copia.qtdeSistema, copia.unidade,
                        copia.qtdeInventario, copia.responsavelInventario, copia.dataHoraInventario,
                        copia.qtdeAuditoria, copia.responsavelAuditoria, copia.dataHoraAuditoria));
        assertTrue(copia.divergente);
    }
}
