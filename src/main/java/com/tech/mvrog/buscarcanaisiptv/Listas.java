/*
 * Holds one searched list entry as an int id plus six text fields, with no logic of its own beyond
 * plain getters and setters.
 */
package com.tech.mvrog.buscarcanaisiptv;

//classe para auxilio das listas pesquisadas
public class Listas {
    /**
     * As an int, this is 0 until set.
     */
    public int m_id;
    /**
     * Every String field starts as null; the fields are public, so callers may skip the getters
     * and setters.
     */
    public String martista;
    public String mmusica;
    public String minicio;
    public String mfavorito;
    public String mfiltrado;
    public String mpesquisa;

    public void incrementAge() {}

    //cria o metodo get e set de cada atributo
    public String getMpesquisa() {
        return mpesquisa;
    }

    /**
     * Setters store any value as given, including null, without checks.
     */
    public void setMpesquisa(String mpesquisa) {
        this.mpesquisa = mpesquisa;
    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public String getMartista() {
        return martista;
    }

    public void setMartista(String martista) {
        this.martista = martista;
    }

    public String getMmusica() {
        return mmusica;
    }

    public void setMmusica(String mmusica) {
        this.mmusica = mmusica;
    }

    public String getMinicio() {
        return minicio;
    }

    public void setMinicio(String minicio) {
        this.minicio = minicio;
    }

    public String getMfavorito() {
        return mfavorito;
    }

    public void setMfavorito(String mfavorito){
        this.mfavorito = mfavorito;
    }

    public String getMfiltrado() {
        return mfiltrado;
    }

    public void setMfiltrado(String mfiltrado) {
        this.mfiltrado = mfiltrado;
    }

}
