/*
 * Pairs a palette entry's name and its on-screen JLabel with the mxICell template it stands for,
 * all settable after construction.
 */
package main.beans;

import com.mxgraph.model.mxICell;

import javax.swing.JLabel;

public class PaletteEntryBean {
	private String name;
	private JLabel entry;
	/**
	 * Kept by reference as passed, so changes made to the cell elsewhere show through this bean.
	 */
	private mxICell template;
	
	public PaletteEntryBean(String name, JLabel entry, mxICell template){
		this.name = name;
		this.entry = entry;
		this.template = template;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public mxICell getTemplate() {
		return template;
	}
	public void setTemplate(mxICell template) {
		this.template = template;
	}
	public JLabel getEntry() {
		return entry;
	}
	public void setEntry(JLabel entry) {
		this.entry = entry;
	}
	
}
