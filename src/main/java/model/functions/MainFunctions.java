package model.functions;

import com.mxgraph.model.mxICell;

import java.util.Deque;

import main.workers.TestCasesGeneratorWorker;

import model.GraphModel;

public class MainFunctions {

    /**
     * Method which generates test situations.
     *
     * @param model requested model to be processed
     * @param depth requested depth of loop cycles
     * @param optimize whether it's desired to delete duplicit test situations from generated test situations
     * @param worker instance of worker currently processing work
     */
    public static void generateTestSituations(GraphModel model, int depth, boolean optimize, TestCasesGeneratorWorker worker) {
        // Generator state is static and shared, so it is reset first; otherwise combinations and
        // test situations from a previous run would mix into this one.
        TestSituationsGenerator.clearAll();
        TestSituationsGenerator.setModel(model, worker);

        if (depth == 1) {
            TestSituationsGenerator.createAllCombinationsForNodes(depth, model.getNodes());
            for (Deque<mxICell> deque : TestSituationsGenerator.combinations) {
                TestSituationsGenerator.addCombinationToHashTable(deque);
            }
            for (mxICell end : TestSituationsGenerator.ends) TestSituationsGenerator.createTestSituationsForDepthOne(model.start, end);
        } else {

            TestSituationsGenerator.createAllCombinationsForNodes(depth, model.getNodes());
            // Progress values only rise across the steps (65, 75, 85, 95); the depth-one branch
            // publishes none.
            worker.publicPublish(65);

            // The loop can lower the depth to zero when edges stay uncovered; its returned depth
            // is ignored here.
            checkAndReGenerate(model, depth);
            worker.publicPublish(75);

            for (Deque<mxICell> deque : TestSituationsGenerator.combinations) {
                TestSituationsGenerator.addCombinationToHashTable(deque);
            }
            worker.publicPublish(85);

            for (mxICell end : TestSituationsGenerator.ends) {
                TestSituationsGenerator.createTestSituations(model.start, end);
            }
            worker.publicPublish(95);
        }

        // Duplicates are removed only after all ends have been processed, so every generated
        // situation is compared.
        if (optimize) {
            TestSituationsGenerator.testExistingDuplicitesAndDeleteThem();
        }
    }

    /**
     * Lowers the depth and creates new combinations until all edges of the model are covered
     * or the depth reaches zero.
     *
     * @return the depth reached
     */
    private static int checkAndReGenerate(GraphModel model, int depth) {
        // The edge check runs before the depth test, so it runs at least once even when no
        // regeneration follows.
        while (!TestSituationsGenerator.combinationsContainAllEdges(model.getEdges().toArray()) && depth > 0) {
            mxICell start = model.start;
            depth--;
            TestSituationsGenerator.createNewCombinationsForNodes(start, depth, model.getNodes());
        }
        return depth;
    }
}
