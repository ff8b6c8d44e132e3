/*
 * Drives the toolbar search and menu. The tests check that a submitted query is saved and later
 * offered as a suggestion, that tapping a suggestion searches again, that the clear item removes
 * saved searches, and that the two other items open the info and search-tip screens. Suggestions
 * are read through SearchManager with the searchable info the platform builds for the activity.
 */
package com.tech.mvrog.buscarcanaisiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The searchable info that the platform builds from the manifest and searchable.xml. */
    private static SearchableInfo pesquisavel(Activity tela) throws Exception {
        // GET_META_DATA is needed so the activity info carries the searchable meta-data that
        // getActivityMetaData reads.
        return SearchableInfo.getActivityMetaData(tela,
                tela.getPackageManager().getActivityInfo(tela.getComponentName(), PackageManager.GET_META_DATA), 0);
    }

    /** The saved searches that the search box is offered for the text, once the background save ends. */
    private static Cursor sugestoes(Activity tela, String texto, int esperadas) throws Exception {
        SearchManager busca = tela.getSystemService(SearchManager.class);
        SearchableInfo pesquisavel = pesquisavel(tela);
        Cursor cursor = busca.getSuggestions(pesquisavel, texto);
        for (int n = 0; cursor.getCount() != esperadas && n < 200; n++) {
            Thread.sleep(10);
            cursor = busca.getSuggestions(pesquisavel, texto);
        }
        return cursor;
    }

    private static Intent menu(Activity tela, int item) {
        ((Toolbar) tela.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction runs the item's handler as a tap would; the result is the
        // activity it started, or null if it started none.
        return shadowOf(tela).getNextStartedActivity();
    }

    @Test
    public void pesquisaSalvaEOferecidaETocarNelaPesquisaDeNovo() throws Exception {
        Activity tela = Iniciar.abrirApp();
        Iniciar.pesquisar(tela, "lost");
        // "lo" is a prefix of the one saved query, so exactly one row is waited for.
        Cursor sugestoes = sugestoes(tela, "lo", 1);
        sugestoes.moveToFirst();
        assertEquals("lost", sugestoes.getString(sugestoes.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));

        Iniciar.pesquisar(tela, "espn");
        assertEquals("1 Listas", tela.getTitle().toString());
        SearchView caixa = Iniciar.caixaDeBusca(tela);
        // The box is given the searchable info and the captured cursor by hand, so position 0 of
        // its suggestion adapter is the saved "lost" row.
        caixa.setSearchableInfo(pesquisavel(tela));
        caixa.getSuggestionsAdapter().changeCursor(sugestoes);
        AutoCompleteTextView texto = caixa.findViewById(Resources.getSystem().getIdentifier("search_src_text", "id", "android"));
        // Clicking position 0 submits the saved "lost" query again, so the title moves from the 1
        // list found for espn to the 2 found for lost.
        texto.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("2 Listas", tela.getTitle().toString());
    }

    @Test
    public void limparApagaAsBuscasRecentes() throws Exception {
        Activity tela = Iniciar.abrirApp();
        Iniciar.pesquisar(tela, "lost");
        // Empty text matches every saved search, and only one search was made.
        assertEquals(1, sugestoes(tela, "", 1).getCount());
        menu(tela, R.id.action_limpar_pesquisa);
        assertEquals("A buscas recentes foram excluídas.", ShadowToast.getTextOfLatestToast());
        // Waiting for 0 rows shows that the clear has reached the background store.
        assertEquals(0, sugestoes(tela, "", 0).getCount());
    }

    @Test
    public void menuAbreInformacoesEDicasDePesquisa() throws Exception {
        Activity tela = Iniciar.abrirApp();
        Intent informacoes = menu(tela, R.id.action_settings);
        assertEquals(T2_Informacoes.class.getName(), informacoes.getComponent().getClassName());
        // Only setup is run, to check that the info screen starts.
        Robolectric.buildActivity(T2_Informacoes.class, informacoes).setup();

        Intent dicas = menu(tela, R.id.action_dica_pesquisa);
        assertEquals(T3_Dica_Pesquisa.class.getName(), dicas.getComponent().getClassName());
        Activity telaDicas = Robolectric.buildActivity(T3_Dica_Pesquisa.class, dicas).setup().get();
        TextView dica = telaDicas.findViewById(R.id.txtDicaPesquisa);
        assertTrue(dica.getText().toString().startsWith("Existem 2 formas para pesquisar as listas."));
    }
}
