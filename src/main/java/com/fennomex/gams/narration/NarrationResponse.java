/*
 * Top-level narration payload that Gson fills from the annotated JSON keys: scores, penalty
 * scores, the current period and the list of narration events.
 */
package com.fennomex.gams.narration;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NarrationResponse {

    @SerializedName("PlacarMandante")
    private String placarMandante;
    @SerializedName("PlacarVisitante")
    private String placarVisitante;
    @SerializedName("PlacarPenaltisMandante")
    private String placarPenaltisMandante;
    @SerializedName("PlacarPenaltisVisitante")
    private String placarPenaltisVisitante;
    @SerializedName("PeriodoAtual")
    private String periodoAtual;
    /**
     * Stays null when the JSON lacks this key.
     */
    @SerializedName("Narracoes")
    private List<NarrationEvent> narracoes = null;

    public List<NarrationEvent> getNarracoes() {
        return narracoes;
    }

    /**
     * Serializes back to JSON under the same annotated keys.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
