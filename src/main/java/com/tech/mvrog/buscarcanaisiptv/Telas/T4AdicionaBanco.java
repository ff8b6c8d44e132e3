/*
 * Shows a screen while a database copy runs off the main thread, then opens the main screen.
 * onCreate builds the database helper and starts the copy task. The task opens a writable
 * database, calls the helper's copy with this activity as context, and when done starts
 * MainActivity. The helper must be set before the task starts, because the background thread reads
 * it.
 */
package com.tech.mvrog.buscarcanaisiptv.Telas;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tech.mvrog.buscarcanaisiptv.BancoDeDados;
import com.tech.mvrog.buscarcanaisiptv.MainActivity;
import com.tech.mvrog.buscarcanaisiptv.R;

public class T4AdicionaBanco extends AppCompatActivity {

    private SQLiteDatabase database;
    BancoDeDados bancoDeDados;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t4_adiciona_banco);


        bancoDeDados = new BancoDeDados(this);

        CopiarBanco copiarBanco = new CopiarBanco();

        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting behind them on the default serial executor.
        copiarBanco.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }



    public class CopiarBanco extends AsyncTask<Void, String, Boolean> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on a worker thread, so opening and copying the database do not block the UI.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {

            database= bancoDeDados.getWritableDatabase();

            bancoDeDados.copiaBanco(T4AdicionaBanco.this);

            // Always reports true, and onPostExecute does not check the value.
            return true;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // Runs on the UI thread once the copy returns; nothing here finishes this activity.
            Intent it = new Intent(T4AdicionaBanco.this, MainActivity.class);
            startActivity(it);

        }
    }
}
