/*
 * One standings-table row of public counters and display strings; its only logic picks a display
 * name.
 */
package com.fennomex.gams.data;

public class ClassificationRow {

	public int position;
	public String group;
	public String name;
	public String teamHtmlName;
	public String teamKey;
	public int pontos;
	public int jogos;
	public int vitorias;
	public int empates;
	public int derrotas;
	public String porcentagem;
	public int golsPro;
	public int golsContra;
	public int saldoGols;
	public String extraData;
	
	public String positionsChanged;
	public String statusColor;
	public String classificationTeamColor;
	
	/**
	 * Prefers name; when it is null or empty, falls back to teamHtmlName, which may itself be
	 * null.
	 */
	public String getDisplayName() {
		if(name != null && !name.isEmpty())
			return name;
		
		return teamHtmlName;
	}
}
