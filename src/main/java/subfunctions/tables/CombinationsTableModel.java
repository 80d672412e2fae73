/*
 * Wraps rows of strings as a two-column table model, with localized headers for a node and its
 * edge sub-combinations.
 */
package subfunctions.tables;

import java.util.List;

import locale.LocaleFactory;

/**
 * The model to combinations table.
 * 
 */
public class CombinationsTableModel extends AbstractStringTableModel {

	public CombinationsTableModel(List<List<String>> data) {
		super(data, 
				new String[] {LocaleFactory.getCaption("table_testcases_node"), LocaleFactory.getCaption("table_testcases_sub_combinations_of_edges")});
	}

}
