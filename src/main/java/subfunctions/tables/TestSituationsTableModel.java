/*
 * Wraps rows of strings as a two-column table model, with localized headers for a test situation
 * number and its edge sequence.
 */
package subfunctions.tables;

import java.util.List;

import locale.LocaleFactory;

/**
 * The model to test situations table.
 * 
 */
public class TestSituationsTableModel extends AbstractStringTableModel {

	public TestSituationsTableModel(List<List<String>> data) {
		super(data, 
				new String[] {LocaleFactory.getCaption("table_testcases_test_situation_no"), LocaleFactory.getCaption("table_testcases_test_situation_sequence_of_edges")});
	}

}
