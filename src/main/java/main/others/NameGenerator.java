package main.others;

public class NameGenerator{
     /**
     * Node names: the letters A to Z.
     */
    public static final String[] NODE_NAMES = getLetters();
    private static String[] getLetters(){
        // One slot per letter A..Z, 26 entries.
        String[] node_names = new String[('Z' - 'A') + 1];
        // i walks the character codes while j indexes the array from 0.
        for (int i = 'A', j = 0; i < 'Z' + 1; i++, j++){
            node_names[j] = new StringBuilder().append(((char) i)).toString();
        }
        return node_names;
    }

    /**
     * Edge names: the numbers 1 to the count of node names.
     */
    public static final String[] EDGE_NAMES = getNumbers();
    private static String[] getNumbers(){
        // Sized from NODE_NAMES, so this relies on NODE_NAMES being initialized first; static
        // initializers run in textual order, and this field is declared after it. The array
        // therefore holds "1".."26".
        String[] edge_names = new String[NODE_NAMES.length];
        for (int i = 0; i < edge_names.length; i++){
            edge_names[i] = new StringBuilder().append(i + 1).toString();
        }
        return edge_names;
    }

    /**
     * Each generator has its own counter, so node, edge, project, test situation and graph names
     * advance independently.
     */
    private final static GenericGenerator nodeGenerator = new GenericGenerator(NODE_NAMES);
    private final static GenericGenerator edgeGenerator = new GenericGenerator(EDGE_NAMES);
    private final static GenericGenerator projectGenerator = new GenericGenerator(EDGE_NAMES);
    private final static GenericGenerator testSituationsGenerator = new GenericGenerator(EDGE_NAMES);
    private final static GenericGenerator graphGenerator = new GenericGenerator(EDGE_NAMES);
    /**
     * Returns next node label of GraphNode.
     */
    public static String getNextNodeName(){
        return nodeGenerator.getNextString();
    }
    /**
     * Returns next edge label of Edge.
     */
    public static String getNextEdgeName(){
        return edgeGenerator.getNextString();
    }
    /**
     * Returns next project name, project default name.
     */
    public static String getNextProjectName(){
        // For example, the first call yields "Project 1"; the 27th call wraps back to "Project 1".
        return new StringBuilder("Project ").append(projectGenerator.getNextString()).toString();
    }
    /**
     * Returns next test situations default name
     */
    public static String getNextTestSituationsName(){
        // The returned text ends with "TDL=" so the caller can append a value after it.
        return new StringBuilder("Test situations ").append(testSituationsGenerator.getNextString()).append(", TDL=").toString();
    }

    public static String getNextGraphName(){
        return new StringBuilder("Graph ").append(graphGenerator.getNextString()).toString();
    }

    /**
     * Represents generic name generator, cycling through the given values.
     */
    private static class GenericGenerator{
        private final String[] array;
        private int index;
        public GenericGenerator(String[] values){
            this.array = values;
            this.index = 0;
        }
        public String getNextString(){
            // After the last value the index resets, so names repeat. Node names go A..Z, then A
            // again. Uniqueness is not guaranteed.
            if(index >= this.array.length) index = 0;
            return this.array[index++];
        }
    }

    
}
