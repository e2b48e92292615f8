/*
 * Represents one live narration entry that Gson fills from the JSON keys given in the annotations,
 * and puts entries in match order. compareTo ranks first by getPeriodoIndex, which turns the
 * period label into a position in the match, then by getMomentoMillis, which turns the moment text
 * into milliseconds; ordering reads only periodo and momento. equals and hashCode use all twelve
 * fields, so two entries are equal only when every field agrees.
 */
package com.fennomex.gams.narration;

import com.google.gson.annotations.SerializedName;

public class NarrationEvent implements Comparable<NarrationEvent> {

    @SerializedName("Id")
    private String id;
    @SerializedName("Idpartida")
    private String idpartida;
    @SerializedName("IdEquipe")
    private String idEquipe;
    @SerializedName("NomeEquipe")
    private String nomeEquipe;
    @SerializedName("IdJogador")
    private String idJogador;
    @SerializedName("NomeJogador")
    private String nomeJogador;
    @SerializedName("Periodo")
    private String periodo;
    @SerializedName("Momento")
    private String momento;
    @SerializedName("Descricao")
    private String descricao;
    @SerializedName("AcaoImportante")
    private String acaoImportante;
    @SerializedName("IdSubstituto")
    private String idSubstituto;
    @SerializedName("NomeSubstituto")
    private String nomeSubstituto;

    public String getAcaoImportante() {
        return acaoImportante;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getMomento() {
        return momento;
    }

    /**
     * Reads momento as "H:M", taking only the first two colon-separated parts, and converts them
     * to milliseconds; "1:30" gives 3,600,000 + 1,800,000 = 5,400,000. A value without a colon, or
     * with non-numeric parts, throws because split then lacks index 1 or Integer.valueOf fails.
     */
    public Long getMomentoMillis() {
        String hoursString = getMomento().split(":")[0];
        String minuteString = getMomento().split(":")[1];
        Integer hours = Integer.valueOf(hoursString);
        Integer minutes = Integer.valueOf(minuteString);
        Long hoursMillis = (long) (hours * 60 * 60 * 1000);
        Long minutesMillis = (long) (minutes * 60 * 1000);
        return hoursMillis + minutesMillis;
    }

    /**
     * Maps the period label to its place in the match: 0 before kick-off, through the halves,
     * breaks, extra time and penalties, to 9 at the end, with 10 and 11 for interrupted and
     * cancelled. Labels must match exactly, accents and case included. A null periodo throws
     * NullPointerException, as any switch on a null String does.
     */
    public Integer getPeriodoIndex() {
        switch (periodo) {
            case "Partida não iniciada":
                return 0;
            case "Primeiro tempo":
                return 1;
            case "Intervalo 1":
                return 2;
            case "Segundo tempo":
                return 3;
            case "Intervalo 2":
                return 4;
            case "Prorrogação 1":
                return 5;
            case "Intervalo 3":
                return 6;
            case "Prorrogação 2":
                return 7;
            case "Disputa de Pênaltis":
                return 8;
            case "Partida encerrada":
                return 9;
            case "Partida interrompida":
                return 10;
            case "Partida cancelada":
                return 11;
            // Any other label gives -1, so such events sort ahead of every known period.
            default:
                return -1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a NarrationEvent.
        if (o == null || NarrationEvent.class != o.getClass()) return false;

        NarrationEvent that = (NarrationEvent) o;

        // Each field is compared with null treated as equal only to null.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (idpartida != null ? !idpartida.equals(that.idpartida) : that.idpartida != null)
            return false;
        if (idEquipe != null ? !idEquipe.equals(that.idEquipe) : that.idEquipe != null)
            return false;
        if (nomeEquipe != null ? !nomeEquipe.equals(that.nomeEquipe) : that.nomeEquipe != null)
            return false;
        if (idJogador != null ? !idJogador.equals(that.idJogador) : that.idJogador != null)
            return false;
        if (nomeJogador != null ? !nomeJogador.equals(that.nomeJogador) : that.nomeJogador != null)
            return false;
        if (periodo != null ? !periodo.equals(that.periodo) : that.periodo != null) return false;
        if (momento != null ? !momento.equals(that.momento) : that.momento != null) return false;
        if (descricao != null ? !descricao.equals(that.descricao) : that.descricao != null)
            return false;
        if (acaoImportante != null ? !acaoImportante.equals(that.acaoImportante) : that.acaoImportante != null)
            return false;
        if (idSubstituto != null ? !idSubstituto.equals(that.idSubstituto) : that.idSubstituto != null)
            return false;
        return nomeSubstituto != null ? nomeSubstituto.equals(that.nomeSubstituto) : that.nomeSubstituto == null;

    }

    @Override
    public int hashCode() {
        // Combines the same twelve fields as equals with the 31 multiplier, a null field adding 0,
        // so equal events always hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (idpartida != null ? idpartida.hashCode() : 0);
        result = 31 * result + (idEquipe != null ? idEquipe.hashCode() : 0);
        result = 31 * result + (nomeEquipe != null ? nomeEquipe.hashCode() : 0);
        result = 31 * result + (idJogador != null ? idJogador.hashCode() : 0);
        result = 31 * result + (nomeJogador != null ? nomeJogador.hashCode() : 0);
        result = 31 * result + (periodo != null ? periodo.hashCode() : 0);
        result = 31 * result + (momento != null ? momento.hashCode() : 0);
        result = 31 * result + (descricao != null ? descricao.hashCode() : 0);
        result = 31 * result + (acaoImportante != null ? acaoImportante.hashCode() : 0);
        result = 31 * result + (idSubstituto != null ? idSubstituto.hashCode() : 0);
        result = 31 * result + (nomeSubstituto != null ? nomeSubstituto.hashCode() : 0);
        return result;
    }

    /**
     * Period index decides first; the moment decides only within one period. An event in "Primeiro
     * tempo" at "0:45" comes before one in "Segundo tempo" at "0:10", as 1 < 3. Events with equal
     * period and moment compare as 0 even when equals is false.
     */
    @Override
    public int compareTo(NarrationEvent o) {
        Integer periodoInteger = getPeriodoIndex().compareTo(o.getPeriodoIndex());
        if(periodoInteger != 0) {
            return periodoInteger;
        }
        return getMomentoMillis().compareTo(o.getMomentoMillis());
    }
}
