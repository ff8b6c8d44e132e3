/*
 * Searches a local SQLite table of channel lists by typed text and shows one row per list that has
 * a matching channel, and lets the user mark lists by tapping them. Submitting the SearchView
 * turns the query into either one exact phrase (when it contains a double quote) or up to seven
 * keywords and stores them in shared fields. carregarlista then builds a LIKE query from those
 * fields. A row tap reuses the same fields to set pesquisada = 's', then reloads at the same
 * scroll position. inicilizarBanco must run first in onCreate because both paths use the database
 * handle it opens.
 */
package com.tech.mvrog.buscarcanaisiptv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.mvrog.buscarcanaisiptv.Telas.T4AdicionaBanco;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity extends AppCompatActivity {
    private SearchView searchView; //define variável searchView
    ProgressDialog dialogo;
    /**
     * Column order matters: carregarTodasListas binds the first three columns to three view ids in
     * this order. "_id" must be present because CursorAdapter requires a column with that name.
     */
    private static final String[] campos = { "lista", "canal", "pesquisada", "_id"} ;
    /**
     * Adapter built by carregarTodasListas over the unfiltered cursor.
     */
    private CursorAdapter dataSource ;
    /**
     * Shared handle opened in inicilizarBanco and reassigned by the click handler and the
     * mark-restore loops; carregarlista queries through it.
     */
    private SQLiteDatabase database ;
    /**
     * Cursor behind the list adapter; carregarlista closes the previous one before querying again.
     */
    Cursor lista;
    String strSQL;
    /**
     * Accent-folded query text; in phrase mode it is the whole LIKE pattern body, in keyword mode
     * it is the padded string that is split into pesquisaDigitada.
     */
    String rPesquisaFiltrada ="";
    private ListView lvListas;
    /**
     * Set to true three seconds after a row tap by the delayed Runnable.
     */
    private boolean voltar = false;
    /**
     * Delay in milliseconds before voltar is set.
     */
    private static  int SPLASH_TIME_OUT = 3000;
    private BancoDeDados mBancoDeDados;
    private AlertDialog alerta;
    /**
     * Row count of the last query, shown in the title.
     */
    int totalItens;
    int itemTop;
    String[] canaisPesquisados;
    /**
     * After a keyword submit it always has seven slots, with unused slots as empty strings; it is
     * set to null when a search finds nothing.
     */
    public String[] pesquisaDigitada;
    BancoDeDados bancoDeDados ;
    private AtomicInteger forcedRetry = new AtomicInteger(0);
    private final String TAG = MainActivity.class.getSimpleName();
    private static boolean fecharApp;
    /**
     * Static loop index shared by both mark-restore loops; each loop resets it to 0 before use.
     */
    private static int i;
    public static boolean primeiroAnuncio = true;
    public static boolean continuaContagem = true;
    public static int contadorInicial;
    /**
     * Read only by inicializarBancoDeDados to choose which toast to show.
     */
    public static boolean criarBanco = false;
    public static boolean copiaBanco = false;
    /**
     * When true at creation, inicilizarBanco keeps the marks around bancoDeDados.copiaBanco and
     * then clears the flag, so the refresh happens once.
     */
    public static boolean atualizaBanco = false;
    /**
     * First visible position of the list, saved so it can be restored after a reload.
     */
    public static int index,qntPesquisa;
    public static View v;
    /**
     * Shows the "search a channel" hint at startup unless the database setup screen was launched
     * or a refresh ran.
     */
    boolean msgPesquisaCanal = true;
    String clickdData;
    String atualizarBd = "";
    /**
     * Chooses the query shape: true means one LIKE on rPesquisaFiltrada, false means seven ANDed
     * LIKEs on pesquisaDigitada.
     */
    boolean pesquisaEspecifica = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before any listener is set, so database and bancoDeDados exist when a row is
        // tapped.
        inicilizarBanco();
        lvListas = findViewById(R.id.lview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        lvListas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index = lvListas.getFirstVisiblePosition();
                v = lvListas.getChildAt(0);
                itemTop = (v == null) ? 0 : (v.getTop() - lvListas.getPaddingTop());
                // The tapped row's list name is matched against the lista column; rows are grouped
                // by lista, so each channel of that list that fits the current search gets marked.
                TextView textCanal = view.findViewById(R.id.txtT10Lista);
                clickdData = textCanal.getText().toString();

                // The UPDATE repeats the active search filter, so only the rows that made this
                // list appear are marked. For example, searching lost s02e02 and tapping list X
                // marks X's channels that contain both words.
                if (pesquisaEspecifica ){
                    database = bancoDeDados.getWritableDatabase();
                    strSQL ="UPDATE dados SET pesquisada = 's' WHERE canal like ? and lista like ?";
                    database.execSQL(strSQL, new Object[] {"%" + rPesquisaFiltrada + "%", clickdData});
                }else {
                    database = bancoDeDados.getWritableDatabase();
                    strSQL = "UPDATE dados SET pesquisada = 's' WHERE canal like ? and canal like ?" +
                            " and canal like ? and canal like ?" +
                            " and canal like ? and canal like ?" +
                            " and canal like ? and lista like ?";
                    database.execSQL(strSQL, new Object[] {"%" + pesquisaDigitada[0] + "%", "%" + pesquisaDigitada[1] + "%",
                            "%" + pesquisaDigitada[2] + "%", "%" + pesquisaDigitada[3] + "%",
                            "%" + pesquisaDigitada[4] + "%", "%" + pesquisaDigitada[5] + "%",
                            "%" + pesquisaDigitada[6] + "%", clickdData});
                }
                // Reload so the list reflects the new pesquisada values without losing the scroll
                // position.
                AtualizaEReastauraPosicaoLista();
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        voltar = true;

                    }
                }, SPLASH_TIME_OUT);
                Toast toast = Toast.makeText(MainActivity.this,
                        "CARREGANDO ANÚNCIO.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

    }
    /**
     * Creates the helper, sends the user to T4AdicionaBanco when no database exists, and opens the
     * shared handle.
     */
    private void inicilizarBanco(){
        bancoDeDados = new BancoDeDados(this);
        if (!BancoDeDados.verificarBancoExiste(this)){
            msgPesquisaCanal = false;
            // startActivity returns at once, so the rest of this method still runs in this
            // activity.
            Intent intent = new Intent(this,T4AdicionaBanco.class);
            startActivity(intent);
        }
        database = bancoDeDados.getWritableDatabase();
        if(atualizaBanco){
            msgPesquisaCanal = false;
            // guarda os ids já pesquisados para restaurá-los após a cópia do banco
            List<String> ListaDePesquisas = new ArrayList<String>() ;
            SQLiteDatabase dbb = bancoDeDados.getWritableDatabase();
            try {
                // A failure while reading marks is swallowed, leaving the list empty; the copy
                // still proceeds.
                Cursor cursor = dbb.rawQuery("Select * from dados where pesquisada like 's'", null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ListaDePesquisas.add(cursor.getString(cursor.getColumnIndex("_id")));
                    cursor.moveToNext();
                }
                cursor.close();
            } catch (Exception e) {
            }
            i=0;
            // Marks are collected before the copy and reapplied by _id afterwards; an UPDATE on an
            // _id that no longer exists changes nothing.
            bancoDeDados.copiaBanco(this);
            while (ListaDePesquisas.size() > i) {
                database = bancoDeDados.getWritableDatabase();
                strSQL = "UPDATE dados SET pesquisada = 's' where _id=" + ListaDePesquisas.get(i);
                database.execSQL(strSQL);
                i++;
            }
            msg("Atualizado pesquisas.");
            atualizaBanco = false;
        }
        if (msgPesquisaCanal){
            msg("Pesquise um canal para mostrar as listas.");
        }
    }
    /**
     * Remembers the first visible position and its pixel offset below the padding, reloads, then
     * scrolls back. For example, row 12 shown 30 px above the top with no padding gives index 12
     * and itemTop -30.
     */
    public void AtualizaEReastauraPosicaoLista() {
        index = lvListas.getFirstVisiblePosition();
        v = lvListas.getChildAt(0);
        itemTop = (v == null) ? 0 : (v.getTop() - lvListas.getPaddingTop());
        carregarlista();
        lvListas.setSelectionFromTop(index, itemTop);
    }
    /**
     * Requeries dados with the current search, groups by lista so each list appears once, and
     * orders by _id descending; an empty result shows an alert and empties the list.
     */
    private void carregarlista( ) {
        if (lista != null) lista.close();
        if (pesquisaEspecifica) {
            lista = database.query("dados", campos, "canal like ?", new String[] {"%" + rPesquisaFiltrada + "%"}, "lista", null, "_id desc");
        }else {
            // All seven LIKE clauses are always bound. An empty slot becomes %% and matches any
            // non-null canal, so lost s02e02 filters on two words and the other five clauses pass
            // every row.
            lista = database.query("dados", campos, "canal like ? and canal like ?" +
                    " and canal like ? and canal like ?" +
                    " and canal like ? and canal like ?" +
                    " and canal like ?", new String[] {"%" + pesquisaDigitada[0] + "%", "%" + pesquisaDigitada[1] + "%",
                    "%" + pesquisaDigitada[2] + "%", "%" + pesquisaDigitada[3] + "%",
                    "%" + pesquisaDigitada[4] + "%", "%" + pesquisaDigitada[5] + "%",
                    "%" + pesquisaDigitada[6] + "%"}, "lista", null, "_id desc");
        }

        // The title shows the number of distinct lists found, e.g. "3 Listas".
        if (lista.getCount() > 0 ){
            AdapterPersonalizadoListas adapt = new AdapterPersonalizadoListas(this,lista);
            totalItens = lista.getCount();
            lvListas.setAdapter(adapt);
            setTitle(totalItens+" Listas");
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Aviso.");
            builder.setMessage("PESQUISA NÃO LOCALIZADA!");
            pesquisaDigitada = null ;
            lvListas.setAdapter(null);
            totalItens = 0;
            setTitle(totalItens+" Listas");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
            alerta = builder.create();
            alerta.show();
        }
    }
    /**
     * Unlike carregarlista it applies no filter, and on success it sets the title back to the
     * search prompt.
     */
    private void carregarTodasListas( ) {
        lista = database.query("dados", campos, null, null, "lista", null, "_id desc");
        if (lista.getCount() > 0 ){
            dataSource = new SimpleCursorAdapter(this,R.layout.layout_listas, lista, campos, new int[] {R.id.txtT10Lista,R.id.txtT10Canal,R.id.txtT10Id});
            totalItens = lista.getCount();
            lvListas.setAdapter(dataSource);
            setTitle("Pesquise por canal,filmes,séries...");
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Aviso.");
            builder.setMessage("PESQUISA NÃO LOCALIZADA!");
            pesquisaDigitada = null ;
            lvListas.setAdapter(null);
            totalItens = 0;
            setTitle(totalItens+" Listas");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
            alerta = builder.create();
            alerta.show();
        }
    }
    /**
     * Reads the atualizadb column of config row 1 into atualizarBd; if that row is missing, the
     * field keeps its previous value.
     */
    private void verificaVersao(){
        BancoDeDados bancoDeDados = new BancoDeDados(this);
        SQLiteDatabase dbb = bancoDeDados.getReadableDatabase();
        Cursor cursor = dbb.rawQuery("SELECT * FROM config where _id="+1, null);
        // startManagingCursor hands the cursor's lifecycle to the activity, so it is not closed
        // here.
        startManagingCursor(cursor);
        if(cursor.moveToPosition(0)) {
            atualizarBd = cursor.getString(cursor.getColumnIndex("atualizadb"));
        }
    }
    /**
     * Shows a ready toast and/or an updated toast according to the static criarBanco and
     * copiaBanco flags; both can show.
     */
    private void inicializarBancoDeDados() {
        if (criarBanco) {
            msg("O aplicativo está pronto.");
        }
        if (copiaBanco) {
            msg("Atualizado pesquisas");
        }
    }
    /**
     * Overwrites BuscaCanal.db with the copy bundled in assets and keeps the pesquisada marks:
     * marked ids are read first, the file is streamed over, and the marks are reapplied. Returns
     * true only when the copy and restore finish; an IOException is printed and gives false.
     */
    private boolean copiaBanco(Context context) {
        msg("Aguarde preparando Busca");
        // guarda os ids já pesquisados para restaurá-los após a cópia do banco
        List<String> ListaDePesquisas = new ArrayList<String>() ;
        SQLiteDatabase dbb = bancoDeDados.getWritableDatabase();
        try {
            Cursor cursor = dbb.rawQuery("Select * from dados where pesquisada like 's'", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ListaDePesquisas.add(cursor.getString(cursor.getColumnIndex("_id")));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
        }
        i=0;
        InputStream input = null;
        OutputStream output = null;
        try {
            String outFileName = context.getDatabasePath("BuscaCanal.db").getPath();

            input = context.getAssets().open("BuscaCanal.db");
            output = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];

            int length;
            // read returns -1 at end of stream, and the > 0 test stops the loop there.
            while((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            output.flush();
            output.close();
            while (ListaDePesquisas.size() > i) {
                database = bancoDeDados.getWritableDatabase();
                strSQL = "UPDATE dados SET pesquisada = 's' where _id=" + ListaDePesquisas.get(i);
                database.execSQL(strSQL);
                i++;
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again here covers the failure paths; closing an already closed
            // FileOutputStream has no effect.
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Wires the toolbar SearchView to the activity's searchable configuration and recent-query
     * suggestions; its submit listener drives every filtered search.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem searchItem = menu.findItem(R.id.menuSearch);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        // MenuItem.getActionView exists from Honeycomb on; older platforms go through
        // MenuItemCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)searchView = (SearchView) searchItem.getActionView(); //cria actionview
        else searchView = (SearchView) MenuItemCompat.getActionView(searchItem); //cria actionview
        if (searchManager != null) {searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));}
        searchView.setQueryHint("Pesquise canal, filme, série...");     //sugestão escrita em cinza
        searchView.setQueryRefinementEnabled(true);                     //permite refinar a busca a partir das sugestões
        searchView.requestFocus(View.FOCUS_BACKWARD);
        searchView.setIconifiedByDefault(true);                         //define se o botão será mostrado o tempo todo
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String rPesquisaEntrada) {
                searchView.setIconifiedByDefault(false);
                // The raw query is saved before folding, so the history shows what was typed.
                new SearchRecentSuggestions(MainActivity.this,MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE).saveRecentQuery(rPesquisaEntrada, null);
                rPesquisaFiltrada = rPesquisaEntrada;

                // Accented letters are folded to plain ones, e.g. Ação becomes Acao, before
                // matching.
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[áàâãä]", "a");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[éèêë]", "e");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ìïí]", "i");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ôóòõö]", "o");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[úùüû]", "u");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ç]", "c");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ýÿ]", "y");

                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ÁÀÂÃÄ]", "A");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ÉÈÊË]", "E");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ÌÏÍ]", "I");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ÔÓÒÕÖ]", "O");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ÚÙÜÛ]", "U");

                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ç]", "c");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[Ç]", "C");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[ýÿ]", "y");
                rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[Ý]", "Y");

                // A double quote anywhere switches to phrase mode: the quotes are removed and the
                // rest, spaces included, is matched as one substring.
                if (rPesquisaFiltrada.contains("\"")){

                    rPesquisaFiltrada = rPesquisaFiltrada.replaceAll("[\"]", "");
                    pesquisaEspecifica = true;
                }else {
                    // Six % tokens are appended, so split with limit 7 always gives seven slots.
                    // For example, lost s02e02 gives lost, s02e02, %, %, %, %, "% %". Words past
                    // the sixth stay joined in the last slot.
                    rPesquisaFiltrada = rPesquisaFiltrada + " % % % % % %";
                    pesquisaDigitada = rPesquisaFiltrada.split(" ",7);

                    // Pad tokens become empty strings, which turn into %% in the query.
                    if (pesquisaDigitada[1].equals("%")){
                        pesquisaDigitada[1] = "";
                    }
                    if (pesquisaDigitada[2].equals("%")){
                        pesquisaDigitada[2] = "";
                    }
                    if (pesquisaDigitada[3].equals("%")){
                        pesquisaDigitada[3] = "";
                    }
                    if (pesquisaDigitada[4].equals("%")){
                        pesquisaDigitada[4] = "";
                    }
                    if (pesquisaDigitada[5].equals("%")){
                        pesquisaDigitada[5] = "";
                    }
                    // Padding left in the seventh slot is dropped, so it asks the channel for no
                    // extra spaces.
                    pesquisaDigitada[6] = pesquisaDigitada[6].replaceAll(" ?%( %)*$", "");
                    pesquisaEspecifica = false;
                }

                // carregarlista reads the fields just set above.
                carregarlista();
                searchView.setIconifiedByDefault(true);
            // Returning false lets the SearchView also run its default submit handling.
            return false;
            }
            public boolean onQueryTextChange(String rPesquisaEntrada) {
            return false;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {return true;}
            @Override
            public boolean onSuggestionClick(int position) {
                // A clicked suggestion resubmits its first text line through setQuery with submit
                // true, which reaches onQueryTextSubmit like a typed search.
                Cursor cursor  = (Cursor) searchView.getSuggestionsAdapter().getItem(position);
                int index = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1);
                String termo = cursor.getString(index);
                searchView.setQuery(termo, true);
                return true;
            }
        });

        return true;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }
    /**
     * Opens the info screen or the tips screen, or clears the recent-query history; every item
     * then falls through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this,T2_Informacoes.class);
            startActivity(intent);
        }else if (id == R.id.action_dica_pesquisa) {
            Intent intent = new Intent(this,T3_Dica_Pesquisa.class);
            startActivity(intent);
        }else if (id == R.id.action_limpar_pesquisa) {
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE);
            suggestions.clearHistory();
            msg("A buscas recentes foram excluídas.");
        }
        return super.onOptionsItemSelected(item);
    }
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
    private void msg (String nomeMsg){
         Toast.makeText(MainActivity.this,nomeMsg,Toast.LENGTH_LONG).show();
    }
    public void onBackPressed() {
        // botão voltar desativado nesta tela
    }

}
