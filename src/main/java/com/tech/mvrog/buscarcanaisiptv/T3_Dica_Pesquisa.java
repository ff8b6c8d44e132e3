/*
 * Shows the search tips screen, which explains the two query forms MainActivity accepts: keywords
 * matched in any order, or an exact phrase marked by a quote.
 */
package com.tech.mvrog.buscarcanaisiptv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class T3_Dica_Pesquisa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t3__dica__pesquisa);
        TextView txt = findViewById(R.id.txtDicaPesquisa);
        // The text describes onQueryTextSubmit: separate words become separate LIKE conditions,
        // while a quote turns the rest into one exact substring.
        txt.setText("Existem 2 formas para pesquisar as listas. Uma utilizando palavras chave, por exemplo Lost 02x02 ou s02e02, " +
                "desta forma será pesquisado todas as listas que contenham as palavras chave idependente da ordem. Ou realize uma busca por " +
                "trecho específico colocando aspas no início da frase, por exemplo: \"da mascara de ferro, vai mostrar todas as listas que " +
                "contenham exatamente este trecho.");

    }
}
