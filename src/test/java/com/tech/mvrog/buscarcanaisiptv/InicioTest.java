/*
 * Walks the first start with fresh app data: MainActivity asks for T4AdicionaBanco and shows no
 * toast, that screen hands back to MainActivity, which prompts for a search and finds one list for
 * an episode code. Back is then pressed on the main screen, and the activity must not finish.
 */
package com.tech.mvrog.buscarcanaisiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.tech.mvrog.buscarcanaisiptv.Telas.T4AdicionaBanco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void primeiroInicioCopiaOBancoEVoltarNaoFechaATela() throws Exception {
        // Built directly rather than through Iniciar.abrirApp, so each hand-off between the two
        // activities can be checked on its own.
        MainActivity primeira = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent pedido = Iniciar.proximoPedido(primeira);
        assertEquals(T4AdicionaBanco.class.getName(), pedido.getComponent().getClassName());
        // The search prompt is expected only after the copy screen returns, so no toast may exist
        // yet.
        assertNull(ShadowToast.getTextOfLatestToast());

        T4AdicionaBanco copia = Robolectric.buildActivity(T4AdicionaBanco.class, pedido).setup().get();
        pedido = Iniciar.proximoPedido(copia);
        assertEquals(MainActivity.class.getName(), pedido.getComponent().getClassName());
        MainActivity tela = Robolectric.buildActivity(MainActivity.class, pedido).setup().get();
        assertEquals("Pesquise um canal para mostrar as listas.", ShadowToast.getTextOfLatestToast());
        Iniciar.pesquisar(tela, "s02e02");
        // The title carries the list count, here one list for "s02e02".
        assertEquals("1 Listas", tela.getTitle().toString());

        tela.onBackPressed();
        assertFalse(tela.isFinishing());
    }
}
