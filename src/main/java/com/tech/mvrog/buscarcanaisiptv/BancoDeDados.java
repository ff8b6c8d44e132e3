/*
 * Manages the app's SQLite file. Tables are not built in onCreate: the database ships as an asset,
 * copiaBanco copies it byte for byte into the app's database path, openDataBase opens it into a
 * private handle, and closeDataBase releases that handle. verificarBancoExiste lets callers check
 * for the file first, and a version change only raises MainActivity's atualizaBanco flag.
 */
package com.tech.mvrog.buscarcanaisiptv;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tech.mvrog.buscarcanaisiptv.Telas.T4AdicionaBanco;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//classe gerenciadora do BD
public class BancoDeDados extends SQLiteOpenHelper {
    //Banco de Dados
    public static final int VERSION = 90;
    /**
     * The same name is used for the asset and for the database file, so both must match.
     */
    public final static String NOMEDB = "BuscaCanal.db";

    //Tabela
    public final static String TAB_LISTAS = "dados";
    /**
     * These column names must match the schema inside the copied asset, since onCreate creates
     * nothing.
     */
    public final static String Col1_TAB_Dados_Id = "_id";
    public final static String Col2_TAB_Dados_Lista = "lista";
    public final static String Col3_TAB_Dados_Canal =  "canal";
    public final static String Col4_TAB_Dados_Pesquisado =  "pesquisado";

    //para utilizar o caminho direto para o BD
    public static final String LOCALDB = "/data/data/com.tech.mvrog.buscarcanaisiptv/databases/";
    /**
     * copiaBanco replaces this with its argument, and openDataBase resolves the file path from it.
     */
    private Context mContext;
    /**
     * This handle is set only by openDataBase and is separate from any connection the
     * SQLiteOpenHelper base opens itself.
     */
    private SQLiteDatabase mSQLiteDatabase;

    private Cursor cursor;

    public BancoDeDados (MainActivity context){
        super (context, NOMEDB, null, VERSION);
        mContext = context;
    }

    public BancoDeDados (T4AdicionaBanco context){
        super (context, NOMEDB, null, VERSION);
        mContext = context;
    }

    /**
     * It is left empty because the tables come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this when the stored version is below VERSION, for example stored
        // 89 against 90; the schema is not touched here.
        if (newVersion > oldVersion)
            MainActivity.atualizaBanco = true;
    }

    /**
     * Checks only that the file exists, not its contents or version.
     */
    public static boolean verificarBancoExiste(ContextWrapper context){
        File dbfile = context.getDatabasePath(NOMEDB);
        return dbfile.exists();
    }

    public  void copiaBanco(Context context){
        mContext = context;
        InputStream input = null;
        OutputStream output = null;
        try{
            input = mContext.getAssets().open(NOMEDB);
            String outfile = mContext.getDatabasePath(NOMEDB).getPath();
            // FileOutputStream truncates an existing file, so a second copy overwrites the current
            // database.
            output = new FileOutputStream(outfile);
            int lenght;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end, so a 2500-byte asset arrives as 1024, 1024 and 452
            // bytes.
            while ((lenght = input.read(buffer)) > 0){
                output.write(buffer, 0, lenght);
            }
            output.flush();
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Errors are only printed, and the method returns normally either way.
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void openDataBase() {
        String path = mContext.getDatabasePath(NOMEDB).getPath();
        // An already open handle is reused, so repeated calls do not stack connections.
        if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
            return;
        }
        // This opens the file directly, skipping onCreate and onUpgrade; without
        // CREATE_IF_NECESSARY the file must already exist, for example after copiaBanco.
        mSQLiteDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }


    public void closeDataBase() {
        // The null check covers a close before any open; a closed handle stays in the field, and
        // openDataBase replaces it because isOpen is then false.
        if (mSQLiteDatabase != null)
            mSQLiteDatabase.close();
    }

}
