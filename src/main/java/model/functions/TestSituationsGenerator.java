package model.functions;

import com.mxgraph.model.mxICell;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import main.workers.TestCasesGeneratorWorker;

import model.GraphModel;
import model.validators.EndAchievable;

/**
 * Trida, ktera zajistuje generovani testovacich situaci
 *
 */
public class TestSituationsGenerator
{
    /**
     * Pracovnik vlakna, pres ktery se zjistuje preruseni zpracovani
     */
    private static TestCasesGeneratorWorker worker;

    /**
     * Seznam kombinaci - kazda kombinace je zasobnik hran
     */
    public static List<Deque<mxICell>> combinations = new LinkedList<>();

    /**
     * Seznam testovacich situaci
     */
    public static List<Deque<mxICell>> testSituations = new LinkedList<>();

    /**
     * Tabulka kombinaci - klicem je koncovy vrchol hrany na konci fronty kombinace, hodnotou seznam kombinaci s timto klicem
     */
    public static LinkedHashMap<mxICell, LinkedList<Deque<mxICell>>> combinationsTable = new LinkedHashMap<>();

    /**
     * Pocitadlo, kolikrat byla kombinace pouzita pri skladani testovacich situaci
     */
    public static HashMap<Deque<mxICell>, Integer> visitedCounterMap = new HashMap<>();

    /**
     * List koncovych vrcholu
     */
    public static List<mxICell> ends = new LinkedList<>();

    /**
     * Graf
     */
    public static mxGraph graph;

    /**
     * Model
     */
    public static GraphModel model;

    /**
     * Metoda, ktera nastavuje graf pro celou tridu
     *
     * @param modelik Model, ze ktereho se bere graf
     * @param w Zpracovatel vlakna, podle ktereho se zjistuje preruseni
     */
    public static void setModel(GraphModel modelik, TestCasesGeneratorWorker w)
    {
        model = modelik;
        graph = model.getGraph();
        worker = w;
    }

    /**
     * Metoda, ktera pro kazdy uzel najde vsechny cesty dane hloubky a ulozi je do kombinaci. Uzly bez vystupujicich hran prida mezi
     * koncove vrcholy.
     *
     * @param hloubka  Hloubka do ktere se ma dojit
     * @param uzly     Uzly, ze kterych se cesty hledaji
     */
    public static void createAllCombinationsForNodes(int hloubka, ArrayList<mxICell> uzly)
    {
        // Each node is both checked as a dead end and used as a search root, so an end node still
        // gets its own depth search, which stores nothing when it has no outgoing edges.
        for (int i = 0; i < uzly.size(); i++) //pro kazdy uzel prohledam
        {
            if (graph.getOutgoingEdges(uzly.get(i)).length == 0)
                ends.add(uzly.get(i));
            // A fresh stack per root, because goToDepth pushes and pops on the one it gets and
            // shares it across the whole recursion.
            goToDepth(uzly.get(i), hloubka, new LinkedList());
        }
    }

    /**
     * Rekurze, ktera prohledava graf
     *
     * @param root Vrchol, ze ktereho se pokracuje
     * @param hloubka Zbyvajici hloubka rekurze
     * @param zas Zasobnik, kam ukladam hrany, ktere jsem prosel v rekurzi
     */
    private static void goToDepth(mxICell root, int hloubka, Deque<mxICell> zas)
    {
        if (isProcessCanceled())
            return;
        // The depth is decremented before the test, so with hloubka = 2 only paths of exactly two
        // edges are stored. A branch that reaches a node without outgoing edges earlier stores
        // nothing.
        if (--hloubka < 0) //jestlize je hloubka vycerpana, ulozi prolezlou cestu do kombinaci
        {
            // A copy is needed because zas is popped again as the recursion unwinds; storing zas
            // itself would leave every entry empty.
            combinations.add(new LinkedList(zas));
            return;
        }
        Object[] vystupujici = graph.getOutgoingEdges(root); //ziskam hrany vystupujici z uzlu
        for (int i = 0; i < vystupujici.length; i++)
        {
            mxICell hrana = (mxICell) vystupujici[i];
            // push puts the newest edge at the front, so in every combination peekLast() is the
            // first edge walked and peekFirst() the last one. The rest of the class relies on this
            // orientation.
            zas.push(hrana);
            goToDepth(hrana.getTerminal(false), hloubka, zas); //rekurze na koncovy bod hrany
            zas.pop();
        }
    }

    /**
     * Metoda, ktera prida kombinaci do slovniku bud jako dalsi do list nebo vytvori novy zaznam
     */
    public static void addCombinationToHashTable(Deque<mxICell> kombinace)
    {
        // The key is the target of the first edge walked (peekLast). The combination must not be
        // empty.
        mxICell u = kombinace.peekLast().getTerminal(false);
        if (combinationsTable.containsKey(u))
            combinationsTable.get(u).add(kombinace);
        else
        {
            LinkedList<Deque<mxICell>> list = new LinkedList<>();
            list.add(kombinace);
            combinationsTable.put(u, list);
        }
    }

    /**
     * Metoda, ktera zkontroluje preruseni uzivatelem; pri preruseni vse vymaze
     *
     * @return vrati true, kdyz bylo zpracovani preruseno
     */
    private static boolean isProcessCanceled()
    {
        // Cancelling also wipes all collections through clearAll, so callers must stop right away
        // and not read partial results.
        if (worker.isCancelled())
        {
            clearAll();
            return true;
        }
        return false;
    }

    /**
     * Metoda, ktera projde vsechny kombinace a vytvori testovaci situace - kombinace, ktere poslouzi tvurci pro vytvoreni testoveho
     * pripadu.
     *
     * @param start Pocatecni uzel
     * @param end   Konecny uzel, kde cesta konci
     */
    public static void createTestSituations(mxICell start, mxICell end)
    {
        Object[] klice = combinationsTable.keySet().toArray();
        for (int i = 0; i < klice.length; i++) //projdu vsechny vrcholy, ktere jsou vyuzity pro hashTabulku - muzu je brat jako klice
        {
            mxICell klicUzel = (mxICell) klice[i];
            List<Deque<mxICell>> listKombinace = combinationsTable.get(klicUzel); //seznam kombinaci pod timto klicem
            for (int j = 0; j < listKombinace.size(); j++)
            {
                if (isProcessCanceled()) //kontroluji zda nebylo zpracovani preruseno
                    return;
                Deque<mxICell> kombinace = listKombinace.get(j);
                System.out.println("Combination being optimized ");
                vypis(kombinace.toArray());
                // visitedCounterMap is keyed by the deque's contents (LinkedList equals/hashCode),
                // so an equal path already used as a before or after piece of an earlier situation
                // is skipped here too.
                if (visitedCounterMap.containsKey(kombinace)) //kombinace uz byla zpracovana
                    continue;
                if (kombinace.size() == 1) //kombinace s jedinou hranou se prida rovnou
                {
                    System.out.println("Size 1");
                    visitedCounterMap.put(kombinace, 1);
                    testSituations.add(kombinace);
                }
                else if (isItPossible(end, kombinace, true)) //jen kdyz lze z kombinace dojit do konce
                {
                    // This is marked before the before and after search, so those searches see
                    // this combination as used and prefer other ones.
                    visitedCounterMap.put(kombinace, 1);
                    Deque<mxICell> newDeq = new LinkedList<>();
                    if (!isItOnStart(kombinace, start)) //kombinace nezacina ve startu, doplnim cestu pred ni
                    {
                        Deque<mxICell> pred = getPathBefore(start, kombinace);
                        if (pred == null)
                        {
                            System.out.println("Before null = there is an error");
                            continue;
                        }
                        // pred holds the edge nearest the start at its front. Pushing it front to
                        // back leaves that edge deepest in newDeq, so newDeq keeps the same
                        // newest-first order as a combination.
                        addCombinationToDeque(newDeq, pred, true);
                    }
                    // Iterated from the back so the first edge walked is pushed first, which keeps
                    // it behind the edges from pred.
                    addCombinationToDeque(newDeq, kombinace, false);
                    if (!isItOnEnd(kombinace, end)) //kombinace nekonci v konci, doplnim cestu za ni
                    {
                        Deque<mxICell> po = getPathAfter(end, kombinace);
                        if (po == null)
                            System.out.println("After null = there is an error");
                        // With po == null addCombinationToDeque only prints and returns, so the
                        // situation is still added without a tail.
                        addCombinationToDeque(newDeq, po, false);
                    }
                    System.out.println("Finished---- " + Arrays.toString(newDeq.toArray()));
                    testSituations.add(newDeq);
                    vypis(newDeq.toArray());
                }
            }
        }
    }

    /**
     *
     * Metoda, ktera vypise hodnoty hran v obracenem poradi
     *
     * @param zas Zasobnik, ktery prosel
     */
    public static void vypis(Object[] zas)
    {

        // The stack holds the newest edge first, so printing from the end shows the edges in
        // walking order.
        for (int i = zas.length - 1; i >= 0; i--)
            System.out.print(((mxICell) zas[i]).getValue() + " - ");
        System.out.println("");



    }

    /**
     * Metoda, ktera zjisti, zda kombinace zacina v pocatecnim bodu.
     *
     * @param komb  Testovana kombinace
     * @param start Pocatecni bod
     * @return Vraci true, kdyz kombinace zacina v pocatecnim bodu
     */
    private static boolean isItOnStart(Deque<mxICell> komb, mxICell start)
    {
        // This is the source of the first edge walked, because the first edge sits at the back of
        // the deque.
        if (komb.peekLast().getTerminal(true).equals(start))
            return true;
        return false;
    }

    /**
     * Metoda, ktera zjisti, zda kombinace konci v konecnem bodu.
     *
     * @param komb  Testovana kombinace
     * @param end   Konecny bod
     * @return Vraci true, kdyz kombinace konci v konecnem bodu
     */
    private static boolean isItOnEnd(Deque<mxICell> komb, mxICell end)
    {
        // This is the target of the last edge walked, which sits at the front of the deque.
        if (komb.peekFirst().getTerminal(false).equals(end))
            return true;
        return false;
    }

    /**
     *  Metoda, ktera vezme dve fronty, jednu z nich prida do druhe bud bez otoceni nebo otocena,
     *
     * @param deq Fronta, do ktere se bude vkladat
     * @param add Fronta, ktera se pridava
     * @param asc true = od zacatku, false = od konce
     */
    private static void addCombinationToDeque(Deque<mxICell> deq, Deque<mxICell> add, boolean asc)
    {
        if (add == null)
        {
            System.out.println("NULL");
            return;
        }
        Iterator<mxICell> it;
        if (asc)
            it = add.iterator();
        else
            it = add.descendingIterator();
        // push reverses the order of iteration. asc=true on a newest-first deque and asc=false on
        // one whose front is the first edge both leave the edges in walking order.
        while (it.hasNext())
            deq.push(it.next());
    }

    /**
     * Metoda, ktera najde navazujici kombinace pred danou kombinaci az k pocatecnimu vrcholu.
     *
     * @param start        Pocatecni vrchol
     * @param kombi        Kombinace, ke ktere navazuju
     * @return vraci cestu pred kombinaci, nebo null, kdyz se nenajde
     */
    private static Deque<mxICell> getPathBefore(mxICell start, Deque<mxICell> kombi)
    {
        Deque<mxICell> muj = new LinkedList<>();
        Object[] klice = combinationsTable.keySet().toArray();
        // Chaining works by overlap. A combination A precedes kombi when A without its last edge
        // walked equals kombi without its first edge walked. A's first edge is then the new edge
        // to add in front. With depth 3, kombi = (b,c,d) is matched by A = (a,b,c), and a is
        // added.
        Deque<mxICell> startHelp = getWithoutLast(kombi);
        for (int i = 0; i < klice.length; i++) //prohledam vsechny kombinace
        {
            mxICell klicUzel = (mxICell) klice[i];
            List<Deque<mxICell>> listKombinace = combinationsTable.get(klicUzel);
            for (int j = 0; j < listKombinace.size(); j++)
            {
                Deque<mxICell> aktualni = listKombinace.get(j);
                // List equality compares contents in order, so the match is on the same edges in
                // the same order.
                if (getWithoutFirst(aktualni).equals(startHelp)) //kombinace navazuje pred tu soucasnou
                {
                    if (visitedCounterMap.containsKey(aktualni))
                    {
                        // When this combination has already been used, an unused one, or one used
                        // fewer times, that fits the same spot is preferred. This spreads the
                        // chosen paths over more edges.
                        Deque<mxICell> jina = getAnotherBefore(startHelp, visitedCounterMap.get(aktualni));
                        if (jina != null)
                        {
                            aktualni = jina;
                            if (visitedCounterMap.containsKey(aktualni))
                                visitedCounterMap.put(aktualni, visitedCounterMap.remove(aktualni) + 1);
                            else //toto je pro nastaveni pocatecniho, kdyz se nastavi na alternativni kombinaci
                                visitedCounterMap.put(aktualni, 1);
                        }
                        else //neni jina, jen zvysim pocitadlo
                            visitedCounterMap.put(aktualni, visitedCounterMap.remove(aktualni) + 1);
                    }
                    else
                        visitedCounterMap.put(aktualni, 1);

                    // muj is built by pushing, so its front ends up as the edge nearest the start.
                    muj.push(aktualni.peekLast()); //pridam hranu, ktera navazuje pred
                    startHelp = getWithoutLast(aktualni);
                    // startHelp must not be empty. With depth 1 getWithoutLast gives an empty
                    // deque and peekLast returns null, which is why depth one has its own methods.
                    if (startHelp.peekLast().getTerminal(true).equals(start)) //dosel jsem ke startu
                    {
                        System.out.println("Found before ");
                        vypis(muj.toArray());
                        return muj;
                    }
                    // Setting i to -1 with break restarts the key scan at 0 after the outer i++.
                    // The search repeats from the new overlap until the start is reached or
                    // nothing matches, and then returns null.
                    i = -1; //hledani zacne znovu od zacatku
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Metoda, ktera najde navazujici kombinace za danou kombinaci az ke koncovemu vrcholu.
     *
     * @param end          Konecny vrchol
     * @param kombi        Kombinace, ke ktere navazuju
     * @return vraci cestu za kombinaci, nebo null, kdyz se nenajde
     */
    private static Deque<mxICell> getPathAfter(mxICell end, Deque<mxICell> kombi)
    {
        Deque<mxICell> muj = new LinkedList<>();
        Object[] klice = combinationsTable.keySet().toArray();
        // This mirrors getPathBefore. A follows kombi when A without its first edge walked equals
        // kombi without its last edge walked. A's last edge walked (peekFirst) is then added.
        Deque<mxICell> endHelp = getWithoutFirst(kombi);
        for (int i = 0; i < klice.length; i++)
        {
            mxICell klicUzel = (mxICell) klice[i];
            List<Deque<mxICell>> listKombinace = combinationsTable.get(klicUzel);
            for (int j = 0; j < listKombinace.size(); j++)
            {
                Deque<mxICell> aktualni = listKombinace.get(j);
                if (!getWithoutLast(aktualni).equals(endHelp)) //kombinace nenavazuje za tu soucasnou
                    continue;

                // Only successors from which the end can still be reached are taken, so the walk
                // does not extend into a branch that cannot finish.
                if (isItPossible(end, aktualni, true))
                {
                    System.out.println("aktualni ");
                    vypis(aktualni.toArray());
                    System.out.println("end");
                    vypis(endHelp.toArray());
                    if (visitedCounterMap.containsKey(aktualni))
                    {
                        Deque<mxICell> jina = getAnotherAfter(endHelp, end, visitedCounterMap.get(aktualni));
                        if (jina != null)
                        {
                            aktualni = jina;
                            if (!visitedCounterMap.containsKey(jina))
                                visitedCounterMap.put(jina, 1);
                            else
                                visitedCounterMap.put(aktualni, visitedCounterMap.remove(aktualni) + 1);
                            System.out.println("Saving this");
                            vypis(aktualni.toArray());
                        }

                        else //neni jina, jen zvysim pocitadlo
                            visitedCounterMap.put(aktualni, visitedCounterMap.remove(aktualni) + 1);

                    }
                    else
                    {
                        System.out.println("Saving other");
                        visitedCounterMap.put(aktualni, 1);
                    }
                    muj.push(aktualni.peekFirst()); //pridam hranu, ktera navazuje za
                    endHelp = getWithoutFirst(aktualni);
                    // The search stops when the newest edge leads into end. endHelp is
                    // newest-first, so peekFirst is that edge.
                    if (endHelp.peekFirst().getTerminal(false).equals(end)) //dosel jsem do konce
                    {
                        System.out.println("Found after ");
                        vypis(muj.toArray());
                        return muj;
                    }
                    i = -1;
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Metoda, ktera zjisti, zda lze z konce kombinace dojit do koncoveho vrcholu
     *
     * @param end       Koncovy vrchol
     * @param kombi     Testovana kombinace
     * @return vrátí true, když je možné cestu přes graf dojít
     */
    private static boolean isItPossible(mxICell end, Deque<mxICell> kombi, boolean debug)
    {
        // The test starts at the target of the last edge walked. The debug flag plays no part.
        return new EndAchievable().validateForOneCell(graph, kombi.peekFirst().getTerminal(false), end);
    }

    /**
     * Metoda vrati kopii kombinace bez prvku na konci fronty
     */
    private static Deque<mxICell> getWithoutFirst(Deque<mxICell> deq)
    {
        // These names follow deque positions, not walking order. This returns a copy without the
        // first edge walked, which is the back element.
        Deque<mxICell> nova = new LinkedList<>();
        // The argument is changed for a moment and put back before returning. It must not be
        // empty. While it is changed, its hash differs, so it must not be looked up in
        // visitedCounterMap at that time.
        mxICell temp = deq.pollLast();
        Iterator<mxICell> it = deq.descendingIterator();
        // Iterating from the back and pushing turns the order around twice, so the copy keeps the
        // original order.
        while (it.hasNext())
            nova.push(it.next());
        deq.offerLast(temp);
        return nova;
    }

    /**
     * Metoda vrati kopii kombinace bez prvku na zacatku fronty
     */
    private static Deque<mxICell> getWithoutLast(Deque<mxICell> deq)
    {
        Deque<mxICell> nova = new LinkedList<>();
        // Drops the last edge walked (the front) for a moment and puts it back with offerFirst, so
        // the argument ends up as it was.
        mxICell temp = deq.pollFirst();
        Iterator<mxICell> it = deq.descendingIterator();
        while (it.hasNext())
            nova.push(it.next());
        deq.offerFirst(temp);
        return nova;
    }

    /**
     * Metoda, ktera vrati jinou kombinaci navazujici pred danou cast. Prednost ma dosud nepouzita kombinace, jinak se vrati
     * kombinace pouzita mene nez counter-krat, nebo null.
     */
    private static Deque<mxICell> getAnotherBefore(Deque<mxICell> h, int counter)
    {
        Deque<mxICell> temp = null;
        // An unused candidate is returned at once. Otherwise the last candidate met with a count
        // below counter wins. That need not be the one used least.
        for (mxICell uzel : combinationsTable.keySet())
            for (Deque<mxICell> deque : combinationsTable.get(uzel))
            {
                Deque<mxICell> nova = getWithoutFirst(deque);
                if (nova.equals(h))
                {
                    if (visitedCounterMap.containsKey(deque))
                    {
                        if (visitedCounterMap.get(deque) < counter)
                            temp = deque; //zapamatuju si mene pouzitou kombinaci
                    }
                    else
                        return deque;
                }
            }
        return temp;
    }

    /**
     * Metoda, ktera vrati jinou kombinaci navazujici za danou cast, ze ktere lze dojit do konce. Prednost ma dosud nepouzita
     * kombinace, jinak se vrati kombinace pouzita mene nez counter-krat, nebo null.
     */
    private static Deque<mxICell> getAnotherAfter(Deque<mxICell> h, mxICell end, int counter)
    {
        Deque<mxICell> temp = null;
        for (mxICell uzel : combinationsTable.keySet())
            for (Deque<mxICell> deque : combinationsTable.get(uzel))
            {
                Deque<mxICell> nova = getWithoutLast(deque);
                if (nova.equals(h) && isItPossible(end, deque, false))
                {
                    if (visitedCounterMap.containsKey(deque))
                    {
                        if (visitedCounterMap.get(deque) < counter)
                            temp = deque; //zapamatuju si mene pouzitou kombinaci
                    }
                    else
                        return deque;
                }
            }
        return temp;
    }

    /***
     * Metoda, ktera vymaze vsechny kolekce
     */
    public static void clearAll()
    {
        // New collections are created instead of clearing the old ones, so references taken
        // earlier through these public fields keep the old contents.
        combinations = new LinkedList<>();
        combinationsTable = new LinkedHashMap<>();
        testSituations = new LinkedList<>();
        ends = new LinkedList<>();
        visitedCounterMap = new HashMap<>();
    }

    /**
     * Metoda, ktera projde testovaci situace a odstrani z nich bezprostredne se opakujici useky hran.
     */
    public static void testExistingDuplicitesAndDeleteThem()
    {
        for (int i = 0; i < testSituations.size(); i++)
        {
            Deque<mxICell> cesta = testSituations.get(i);
            // The list is in walking order, and index counter below counts the same way because it
            // also walks the deque from the back.
            LinkedList<mxICell> list = getList(cesta);
            // Segments from half the length down to 2 edges are tried. A single repeated edge (j =
            // 1) is never removed.
            for (int j = list.size()/2; j > 1; j--) //zkousim useky od nejdelsich
            {
                 // Example: path a b c b c d with j = 2 gives index 3, and the second "b c" is
                 // removed, leaving a b c d.
                 int firstIndex = subExists(list, j);
                 if (firstIndex != -1) //opakujici se usek existuje, smazu jeho druhy vyskyt
                 {
                     int counter = 0;
                     Iterator<mxICell> it = cesta.descendingIterator();

                     while(it.hasNext())
                     {
                         it.next();
                         if (counter >= firstIndex && counter < firstIndex + j)
                             it.remove();
                         counter++;
                     }
                     // i is decremented and the inner loop left, so the outer loop checks the
                     // shortened situation again from its longest segments, with a fresh list.
                     i--; //situaci projdu znovu
                     break;
                 }
            }
        }
    }

    /**
     * Metoda najde usek delky subSize, za kterym hned nasleduje stejny usek, a vrati index zacatku druheho vyskytu, jinak -1.
     */
    public static int subExists(LinkedList<mxICell> list, int subSize)
    {
        // The upper bound leaves room for two copies of the segment next to each other. For a list
        // of 6 and subSize 2, i runs from 0 to 2.
        for (int i = 0; i <= list.size() - 2 * subSize; i++)
        {
            LinkedList<mxICell> sub = new LinkedList<>();
            for (int j = i; j < subSize + i; j++)
                sub.add(list.get(j));
            if (isRightNext(sub, list, i+subSize))
                return i+subSize;
        }
        return -1;
    }

    /**
     * Metoda, ktera zkontroluje, zda se list small shoduje s listem big od daneho indexu
     *
     * @param small     Hledany usek
     * @param big       Prohledavany list
     * @param index     Index v big, od ktereho se porovnava
     */
    public static boolean isRightNext(LinkedList<mxICell> small, LinkedList<mxICell> big, int index)
    {
        // The caller must keep index + small.size() within big. subExists does this through its
        // loop bound.
        for (int i = index; i < index + small.size(); i++)
        {
            if (!small.get(i-index).equals(big.get(i)))
                return false;
        }
        return true;
    }

    /**
     * Metoda, ktera vrati cast seznamu od startIndex do end
     */
    public static LinkedList<mxICell> getSubInList(LinkedList<mxICell> list, int startIndex, int end)
    {
        LinkedList<mxICell> in = new LinkedList<>();
        // end is exclusive and j is not used.
        for (int i = startIndex, j = 0; i < end; i++, j++)
            in.add(list.get(i));
        return in;
    }

    /**
     * Metoda, ktera prevede frontu na seznam v obracenem poradi
     */
    public static LinkedList<mxICell> getList(Deque<mxICell> fronta)
    {
        LinkedList<mxICell> list = new LinkedList<>();
        Iterator<mxICell> it = fronta.descendingIterator();
        while (it.hasNext())
            list.add(it.next());
        return list;
    }

    /**
     * Metoda, ktera vytvori pro uzly nove kombinace, ktere jeste nejsou obsazeny v existujicich kombinacich.
     */
    public static void createNewCombinationsForNodes(mxICell root, int hloubka, ArrayList<mxICell> uzly)
    {
        for (int i = 0; i < uzly.size(); i++) //pro kazdy uzel prohledam
            goToDepthAndSaveNotInCombinations(uzly.get(i), hloubka, new LinkedList());
    }

    /**
     * Rekurze, ktera prohleda graf do hloubky a ulozi jen kombinace, ktere jeste nejsou obsazeny v existujicich.
     *
     * @param root     Vrchol, od kterého hledám
     * @param hloubka  Hloubka, ke které hledám
     */
    private static void goToDepthAndSaveNotInCombinations(mxICell root, int hloubka, Deque<mxICell> zas)
    {
        if (isProcessCanceled())
            return;
        if (--hloubka < 0) //jestlize je hloubka vycerpana, ulozi prolezlou cestu, pokud jeste neni obsazena
        {
            // The path is saved only if it does not appear as a consecutive run inside any stored
            // combination, including ones added earlier in this same search.
            if (!isCombinationAlreadyInCreated(new LinkedList<>(zas)))
                combinations.add(new LinkedList(zas));
            return;
        }
        Object[] vystupujici = graph.getOutgoingEdges(root); //ziskam hrany vystupujici z uzlu
        for (int i = 0; i < vystupujici.length; i++)
        {
            mxICell hrana = (mxICell) vystupujici[i];
            zas.push(hrana);
            goToDepthAndSaveNotInCombinations(hrana.getTerminal(false), hloubka, zas); //rekurze na koncovy bod hrany
            zas.pop();
        }
    }

    /**
     * Metoda, ktera projde vsechny kombinace a pokud je v nektere z nich dana kombinace obsazena jako usek, vrati true
     */
    private static boolean isCombinationAlreadyInCreated(Deque<mxICell> komb)
    {
        for (Deque<mxICell> d : combinations)
            if (countSubSet(komb, d) > 0)
                return true;
        return false;
    }

    /**
     * Metoda, ktera spocita, kolikrat je kombinace small obsazena jako souvisly usek v kombinaci big.
     *
     * @param small Hledana kombinace
     * @param big   Prohledavana kombinace
     * @return pocet vyskytu
     */
    private static int countSubSet(Deque<mxICell> small, Deque<mxICell> big)
    {
        List<mxICell> list = getList(big);
        int number = 0;
        // Both deques are compared in walking order. When small is longer than big the loop does
        // not run and 0 is returned.
        for (int i = 0; i < list.size()-small.size()+1; i++)
        {
            Iterator<mxICell> prvekKombinaceIt = small.descendingIterator();
            int counter = 0;
            int pos = i;
            while (prvekKombinaceIt.hasNext())
            {
                mxICell druha = prvekKombinaceIt.next();
                mxICell prvni = list.get(pos);
                if (!druha.equals(prvni))
                    break;
                counter++;
                pos++;
            }
            // A break leaves counter below small.size(), so only full matches are counted, and
            // overlapping matches count separately.
            if (counter >= small.size()) //shodovaly se vsechny prvky
                number++;
        }
        return number;
    }

    /**
     * Metoda, ktera vraci true, jestli vsechny hrany tvori kombinace
     */
    public static boolean combinationsContainAllEdges(Object[] hrany)
    {
        for (Object o : hrany)
        {
            mxICell h = (mxICell) o;
            if (!isEdgeInCombinations(h))
                return false;
        }
        return true;
    }

    /**
     * Metoda, ktera vraci true, jestli hrana je v kombinacich
     */
    private static boolean isEdgeInCombinations(mxICell h)
    {
        for (Deque<mxICell> deque : combinations)
        if (deque.contains(h))
            return true;
        return false;
    }

    /**
     * Metoda, ktera vytvori testovaci situace pro hloubku jedna.
     *
     * @param start Pocatecni uzel
     * @param end   Konecny uzel, kde cesta konci
     */
    public static void createTestSituationsForDepthOne(mxICell start, mxICell end)
    {
        Object[] klice = combinationsTable.keySet().toArray();
        for (int i = 0; i < klice.length; i++) //projdu vsechny vrcholy, ktere jsou vyuzity pro hashTabulku - muzu je brat jako klice
        {
            mxICell klicUzel = (mxICell) klice[i];
            List<Deque<mxICell>> listKombinace = combinationsTable.get(klicUzel); //seznam kombinaci pod timto klicem
            for (int j = 0; j < listKombinace.size(); j++)
            {
                if (isProcessCanceled()) //kontroluji zda nebylo zpracovani preruseno
                    return;
                Deque<mxICell> kombinace = listKombinace.get(j);
                // All counters are reset to 1 before each combination. Keys stay, so used
                // combinations are still skipped, but the "used fewer than" choice starts fresh
                // for each situation.
                nullCounterMap();
                if (visitedCounterMap.containsKey(kombinace)) //kombinace uz byla zpracovana
                    continue;

                // With depth one every combination is a single edge, so peek(), peekFirst() and
                // peekLast() all return that edge.
                if (isItPossible(end, kombinace, true)) //jen kdyz lze z kombinace dojit do konce
                {
                    visitedCounterMap.put(kombinace, 1);
                    Deque<mxICell> newDeq = new LinkedList<>();
                    if (!isItOnStart(kombinace, start)) //kombinace nezacina ve startu, doplnim cestu pred ni
                    {
                        Deque<mxICell> pred = getPathBeforeForDepthOne(start, kombinace);
                        if (pred == null)
                        {
                            System.out.println("Before null = there is an error ");
                            continue;
                        }
                        System.out.println("Before ");
                        vypis(pred.toArray());
                        addCombinationToDeque(newDeq, pred, true);
                    }
                    addCombinationToDeque(newDeq, kombinace, false);
                    if (!isItOnEnd(kombinace, end)) //kombinace nekonci v konci, doplnim cestu za ni
                    {
                        Deque<mxICell> po = getPathAfterForDepthOne(end, kombinace);
                        if (po == null)
                            System.out.println("After null = there is an error ");
                        addCombinationToDeque(newDeq, po, false);
                    }
                    System.out.println("Finished---- " + Arrays.toString(newDeq.toArray()));
                    testSituations.add(newDeq);
                    vypis(newDeq.toArray());
                }
            }
        }
    }

    /**
     * Metoda, ktera nastavi vsechna pocitadla na 1
     */
    private static void nullCounterMap()
    {
        for (Deque<mxICell> key : visitedCounterMap.keySet())
            visitedCounterMap.put(key, 1);
    }

    /**
     * Metoda, ktera pro hloubku jedna najde navazujici hrany pred kombinaci az k pocatecnimu vrcholu.
     *
     * @return vraci cestu pred kombinaci, nebo null, kdyz se nenajde
     */
    private static Deque<mxICell> getPathBeforeForDepthOne(mxICell start, Deque<mxICell> kombi)
    {
        Deque<mxICell> muj = new LinkedList<>();
        Object[] klice = combinationsTable.keySet().toArray();
        mxICell startHelp = kombi.peek();
        for (int i = 0; i < klice.length; i++) //prohledam vsechny kombinace
        {
            mxICell klicUzel = (mxICell) klice[i];
            List<Deque<mxICell>> listKombinace = combinationsTable.get(klicUzel);
            for (int j = 0; j < listKombinace.size(); j++)
            {
                Deque<mxICell> aktualni = listKombinace.get(j);
                // The edges are chained directly: the candidate must end in the node where the
                // current edge starts.
                if (aktualni.peek().getTerminal(false).equals(startHelp.getTerminal(true))) //hrana navazuje pred tu soucasnou
                {
                    System.out.println("Actual before " + aktualni.peek().getValue() + "START " + startHelp.getValue());
                    if (visitedCounterMap.containsKey(aktualni))
                    {
                        Deque<mxICell> jina = getAnotherBeforeForDepthOne(startHelp, visitedCounterMap.get(aktualni));
                        if (jina != null)
                        {
                            aktualni = jina;
                            if (visitedCounterMap.containsKey(aktualni)) {
                                visitedCounterMap.put(aktualni, visitedCounterMap.remove(aktualni) + 1);
                            }
                            else //toto je pro nastaveni pocatecniho, kdyz se nastavi na alternativni kombinaci
                                visitedCounterMap.put(aktualni, 1);
                        }
                        else //neni jina, jen zvysim pocitadlo
                        {
                            visitedCounterMap.put(aktualni, visitedCounterMap.remove(aktualni) + 1);
                            System.out.println("Found another, only increasing the counter aktualni");
                        }
                    }
                    else
                        visitedCounterMap.put(aktualni, 1);

                    muj.push(aktualni.peekLast()); //pridam hranu, ktera navazuje pred
                    // The new edge becomes the one to extend from. Each step adds one edge toward
                    // the start.
                    startHelp = aktualni.peek();
                    if (startHelp.getTerminal(true).equals(start)) //dosel jsem ke startu
                    {
                        System.out.println("Found before ");
                        vypis(muj.toArray());
                        return muj;
                    }
                    i = -1; //hledani zacne znovu od zacatku
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Metoda, ktera pro hloubku jedna najde navazujici hrany za kombinaci az ke koncovemu vrcholu.
     *
     * @return vraci cestu za kombinaci, nebo null, kdyz se nenajde
     */
    private static Deque<mxICell> getPathAfterForDepthOne(mxICell end, Deque<mxICell> kombi)
    {
        Deque<mxICell> muj = new LinkedList<>();
        Object[] klice = combinationsTable.keySet().toArray();
        mxICell endHelp = kombi.peek();
        for (int i = 0; i < klice.length; i++)
        {
            mxICell klicUzel = (mxICell) klice[i];
            List<Deque<mxICell>> listKombinace = combinationsTable.get(klicUzel);
            for (int j = 0; j < listKombinace.size(); j++)
            {
                Deque<mxICell> aktualni = listKombinace.get(j);
                // Linked edges must start where the current edge ends and still let the path reach
                // end.
                if (aktualni.peek().getTerminal(true).equals(endHelp.getTerminal(false)) && isItPossible(end, aktualni, true)) //hrana navazuje za tu soucasnou a lze z ni dojit do konce
                {
                    System.out.println("Actual after " + aktualni.peek().getValue() + "END " + endHelp.getValue());
                    if (visitedCounterMap.containsKey(aktualni))
                    {
                        Deque<mxICell> jina = getAnotherAfterForDepthOne(endHelp, end, visitedCounterMap.get(aktualni));
                        if (jina != null)
                        {
                            aktualni = jina;
                            System.out.println("Saving other " + aktualni.peek().getValue());
                            vypis(aktualni.toArray());
                            if (!visitedCounterMap.containsKey(jina)) {
                                //toto je pro nastaveni pocatecniho, kdyz se nastavi na alternativni kombinaci
                                visitedCounterMap.put(jina, 1);
                                System.out.println("Not reached yet");
                            }
                            else {
                                visitedCounterMap.put(aktualni, visitedCounterMap.remove(aktualni) + 1);
                                System.out.println("Already reached, increaing counter");
                            }

                        }

                        else //neni jina, jen zvysim pocitadlo
                        {
                            visitedCounterMap.put(aktualni, visitedCounterMap.remove(aktualni) + 1);
                            System.out.println("Found other, only increasing counter aktualni");
                        }

                    }
                    else
                    {
                        System.out.println("Saving new " + aktualni.peek().getValue());
                        visitedCounterMap.put(aktualni, 1);
                    }
                    muj.push(aktualni.peekFirst());
                    // The next step extends from the edge just added.
                    endHelp = aktualni.peek();
                    if (endHelp.getTerminal(false).equals(end)) //dosel jsem do konce
                    {
                        return muj;
                    }
                    i = -1; //hledani zacne znovu od zacatku
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Metoda, ktera pro hloubku jedna vrati jinou kombinaci navazujici pred danou hranu. Prednost ma dosud nepouzita kombinace,
     * jinak se vrati kombinace pouzita mene nez counter-krat, nebo null.
     */
    private static Deque<mxICell> getAnotherBeforeForDepthOne(mxICell h, int counter)
    {
        Deque<mxICell> temp = null;
        for (mxICell uzel : combinationsTable.keySet())
            for (Deque<mxICell> deque : combinationsTable.get(uzel))
                if (deque.peek().getTerminal(false).equals(h.getTerminal(true)))
                {
                    if (visitedCounterMap.containsKey(deque)) {
                        if (visitedCounterMap.get(deque) < counter)
                            temp = deque; //zapamatuju si mene pouzitou kombinaci
                    }
                    else
                        return deque;
                }
        return temp;
    }

    /**
     * Metoda, ktera pro hloubku jedna vrati jinou kombinaci navazujici za danou hranu, ze ktere lze dojit do konce. Prednost ma
     * dosud nepouzita kombinace, jinak se vrati kombinace pouzita mene nez counter-krat, nebo null.
     */
    private static Deque<mxICell> getAnotherAfterForDepthOne(mxICell h, mxICell end, int counter)
    {
        Deque<mxICell> temp = null;
        for (mxICell uzel : combinationsTable.keySet())
            for (Deque<mxICell> deque : combinationsTable.get(uzel))
            {
                if (deque.peek().getTerminal(true).equals(h.getTerminal(false)) && isItPossible(end, deque, false))
                {
                    if (visitedCounterMap.containsKey(deque))
                    {
                        if (visitedCounterMap.get(deque) < counter)
                            temp = deque; //zapamatuju si mene pouzitou kombinaci
                    }
                    else
                        return deque;
                }
            }
        return temp;
    }

    /**
     * Metoda, ktera vrati true, kdyz jsou vsechny hrany kombinace obsazeny v nektere jine testovaci situaci
     */
    public static boolean isSubInAnyOfCompleteCombinations(Deque<mxICell> comb)
    {
        for (Deque<mxICell> d : testSituations)
            if (!d.equals(comb) && isSubDeque(comb, d))
            {
                vypis(comb.toArray());
                return true;
            }
        return false;
    }

    /**
     * Metoda, ktera vrati true, kdyz big obsahuje vsechny prvky small
     */
    private static boolean isSubDeque(Deque<mxICell> small, Deque<mxICell> big)
    {
        // Only membership is checked. Order and repeated edges are ignored, so big may hold the
        // edges of small in any order.
        for (mxICell cell : small)
        {
            if (!big.contains(cell))
                return false;
        }
        return true;
    }
}
