package com.tech.mvrog.buscarcanaisiptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's start here: Robolectric, its host, runs code only under JUnit, so this class plays the
 * launcher's part and prints what the screen shows. Left out of the plain test run:
 * mvn -q test -Dtest=Iniciar -Dbusca=lost -Dtoque=0
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {

    @Test
    public void iniciar() throws Exception {
        Activity tela = abrirApp();
        String busca = System.getProperty("busca");
        if (busca != null) pesquisar(tela, busca);
        String toque = System.getProperty("toque");
        if (toque != null) tocar(tela, Integer.parseInt(toque));
        System.out.println("Título: " + tela.getTitle());
        if (((ListView) tela.findViewById(R.id.lview)).getAdapter() != null) {
            for (String linha : linhas(tela)) System.out.println(linha);
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        if (alerta != null) System.out.println("Alerta: " + shadowOf(alerta).getMessage());
    }

    /** Launches MainActivity as the launcher does, then each activity that the app asks for in turn. */
    static Activity abrirApp() throws Exception {
        Intent pedido = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity tela = Robolectric.buildActivity(MainActivity.class, pedido).setup().get();
        while ((pedido = proximoPedido(tela)) != null) {
            Class<? extends Activity> classe =
                    Class.forName(pedido.getComponent().getClassName()).asSubclass(Activity.class);
            tela = Robolectric.buildActivity(classe, pedido).setup().get();
        }
        return tela;
    }

    /** Lets the background work and the looper finish, then takes the activity that was asked for. */
    static Intent proximoPedido(Activity tela) throws InterruptedException {
        ThreadPoolExecutor fundo = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (fundo.getActiveCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tela).getNextStartedActivity();
    }

    static SearchView caixaDeBusca(Activity tela) {
        Toolbar toolbar = tela.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.menuSearch).getActionView();
    }

    /** Types the text into the toolbar's search box and submits it. */
    static void pesquisar(Activity tela, String texto) {
        caixaDeBusca(tela).setQuery(texto, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row n of the list, with the row's own view, as a touch does. */
    static void tocar(Activity tela, int n) {
        ListView lista = tela.findViewById(R.id.lview);
        View linha = lista.getAdapter().getView(n, null, lista);
        lista.performItemClick(linha, n, lista.getAdapter().getItemId(n));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of the list as the screen shows it: "lista | canal | pesquisada". */
    static List<String> linhas(Activity tela) {
        ListView lista = tela.findViewById(R.id.lview);
        List<String> linhas = new ArrayList<>();
        for (int n = 0; n < lista.getAdapter().getCount(); n++) {
            View linha = lista.getAdapter().getView(n, null, lista);
            linhas.add(texto(linha, R.id.txtT10Lista) + " | " + texto(linha, R.id.txtT10Canal)
                    + " | " + texto(linha, R.id.txtT10Id));
        }
        return linhas;
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }
}
