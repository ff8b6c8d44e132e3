/*
 * Checks how searches match and mark channels against the bundled data, and how an older database
 * is replaced. Each test starts the app through Iniciar, submits queries, and compares the title
 * count and the rows as shown. marcadas then reads the database file directly to confirm which
 * rows were stored as searched, or which schema version was set.
 */
package com.tech.mvrog.buscarcanaisiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PesquisaTest {

    /**
     * Returns the first column of every row of sql, joined by single spaces. For example, ids 7
     * and 8 give "7 8", and no rows give an empty string.
     */
    private static String marcadas(String sql) {
        File banco = RuntimeEnvironment.getApplication().getDatabasePath(BancoDeDados.NOMEDB);
        // Opened read-only, apart from the app's own helper, so reading does not change the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(banco.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder ids = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) ids.append(c.getString(0)).append(' ');
        }
        db.close();
        return ids.toString().trim();
    }

    @Test
    public void palavrasEmOutraOrdemEComAcentoAchamOCanal() throws Exception {
        Activity tela = Iniciar.abrirApp();
        // The words are in the opposite order and have an accent, yet they still match "Canal Acao
        // HD".
        Iniciar.pesquisar(tela, "HD Ação");
        assertEquals("1 Listas", tela.getTitle().toString());
        assertEquals(List.of("Lista Brasil TV | Canal Acao HD | n"), Iniciar.linhas(tela));
    }

    @Test
    public void aspasPesquisamOTrechoExato() throws Exception {
        Activity tela = Iniciar.abrirApp();
        Iniciar.pesquisar(tela, "da mascara de ferro");
        assertEquals("3 Listas", tela.getTitle().toString());
        // A leading quote, even with no closing one, narrows the 3 word matches to the 2 lists
        // holding the exact phrase.
        Iniciar.pesquisar(tela, "\"da mascara de ferro");
        assertEquals("2 Listas", tela.getTitle().toString());
        assertEquals(List.of("Lista Series Mix | O Homem da Mascara de Ferro Dublado | n",
                "Lista Filmes HD | O Homem da Mascara de Ferro (1998) | n"), Iniciar.linhas(tela));
    }

    @Test
    public void pesquisaSemResultadoAvisaEEsvaziaALista() throws Exception {
        Activity tela = Iniciar.abrirApp();
        // A search that finds lists comes first, so the test shows that a miss clears them rather
        // than finding nothing to clear.
        Iniciar.pesquisar(tela, "lost");
        Iniciar.pesquisar(tela, "canal inexistente");
        assertEquals("PESQUISA NÃO LOCALIZADA!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(((ListView) tela.findViewById(R.id.lview)).getAdapter());
        assertEquals("0 Listas", tela.getTitle().toString());
    }

    @Test
    public void tocarNaListaMarcaSoOsCanaisPesquisadosDela() throws Exception {
        Activity tela = Iniciar.abrirApp();
        Iniciar.pesquisar(tela, "lost");
        assertEquals(List.of("Lista Seriados Classicos | Lost 02x02 Legendado | n",
                "Lista Series Mix | Lost 02x02 | n"), Iniciar.linhas(tela));
        // Row 1 is the Lista Series Mix row; only that row turns to s, and the other list's row
        // stays n.
        Iniciar.tocar(tela, 1);
        assertEquals("CARREGANDO ANÚNCIO.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Lista Seriados Classicos | Lost 02x02 Legendado | n",
                "Lista Series Mix | Lost 02x02 | s"), Iniciar.linhas(tela));
        // After the tap, exactly ids 7 and 8 are stored as searched.
        assertEquals("7 8", marcadas("SELECT _id FROM dados WHERE pesquisada = 's' ORDER BY _id"));
    }

    @Test
    public void bancoAntigoETrocadoPeloNovoMantendoAsPesquisas() throws Exception {
        File banco = RuntimeEnvironment.getApplication().getDatabasePath(BancoDeDados.NOMEDB);
        // A fresh app may have no databases directory yet, so openOrCreateDatabase needs it made
        // first.
        banco.getParentFile().mkdirs();
        SQLiteDatabase antigo = SQLiteDatabase.openOrCreateDatabase(banco, null);
        antigo.execSQL("CREATE TABLE dados (_id INTEGER PRIMARY KEY, lista TEXT, canal TEXT, pesquisada TEXT)");
        antigo.execSQL("INSERT INTO dados VALUES (1, 'Lista Antiga', 'Globo', 'n'), (9, 'Lista Antiga', 'Breaking Bad', 's'),"
                + " (14, 'Lista Antiga', 'ESPN', 's')");
        // Version 89, with rows 9 and 14 marked s, makes the app swap in its version-90 data on
        // start.
        antigo.setVersion(89);
        antigo.close();

        Activity tela = Iniciar.abrirApp();
        assertEquals("Atualizado pesquisas.", ShadowToast.getTextOfLatestToast());
        assertEquals("90", marcadas("PRAGMA user_version"));
        // Marks carry over by _id: id 14, ESPN in the old data, is ESPN HD in Lista Esportes in
        // the new data, so a search for espn shows it as s.
        assertEquals("9 14", marcadas("SELECT _id FROM dados WHERE pesquisada = 's' ORDER BY _id"));
        Iniciar.pesquisar(tela, "espn");
        assertEquals(List.of("Lista Esportes | ESPN HD | s"), Iniciar.linhas(tela));
    }
}
