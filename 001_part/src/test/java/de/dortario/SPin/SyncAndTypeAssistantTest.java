/*
 * Tests syncing a UML class with a compiled Java class, and the type assistant dialog. The first
 * test compiles a small source with debug information into the plug-in's library folder. It then
 * turns on reverse engineering inside a pushed memento and creates the class with VM sync on.
 * Afterwards it pops the memento and deletes the compiled class before checking the model. The
 * second test queues a TestUI handler that drives the dialog, opens the dialog from the menu, and
 * compares type names after each button.
 */
package de.dortario.SPin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.dortario.SPin.util.UMLFactory;
import de.dortario.SPin.util.VMSynchronizer;
import de.dortario.SPin.util.VisibilityHelper;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLProject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;
import javax.tools.ToolProvider;

import org.junit.Test;

/** Sync of a UML class with its Java class (with reverse engineering) and the type assistant. */
public class SyncAndTypeAssistantTest {
    @Test
    public void classSyncedWithItsJavaClassGetsMembersNamesAndBodies() throws Exception {
        UMLClassDiagram diagram = Host.newProject();
        // The source declares package bank, so the compiler writes bank/Account.class below lib,
        // which is the file and folder the finally block deletes.
        File src = Files.createTempDirectory("src").resolve("Account.java").toFile();
        Files.writeString(src.toPath(), "package bank; public class Account { int balance; void deposit(int amount) { balance += amount; }"
            + " void transfer(Account to, int sum) { to.deposit(sum); balance -= sum; } }");
        File lib = new File("../dist/plugins/SPin/library");
        // -g keeps local variable names in the class file, and the source's parameter names are
        // the ones checked below; 0 is the compiler's success code.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "-d", lib.getPath(), src.getPath()));
        VMSynchronizer sync = VMSynchronizer.get();
        // The pop in the finally block undoes the reverse engineering setting even if creation
        // fails.
        sync.getMementoManager().pushMemento();
        sync.setReverseEngineerImplementation(true);
        // One-element array, as the lambda can't assign a local variable.
        UMLClass[] account = new UMLClass[1];
        try {
            Host.onEDT(() -> {
                // Sync is on only around this createClass call, so only bank.Account is synced.
                UMLFactory.get().setSyncWithVM(true);
                account[0] = UMLFactory.get().createClass(diagram, "bank.Account");
                UMLFactory.get().setSyncWithVM(false);
            });
        } finally {
            sync.getMementoManager().popMemento();
            new File(lib, "bank/Account.class").delete();
            new File(lib, "bank").delete();
        }
        assertEquals("Integer", account[0].getFromAttrs("balance").getAttrType().getName());
        assertEquals(VisibilityHelper.PACKAGE, account[0].getFromAttrs("balance").getVisibility());
        UMLMethod deposit = account[0].getFromMethods("deposit(Integer)");
        assertEquals("[amount]", paramNames(deposit));
        // Expected bodies qualify field access with "this." and put one statement per line.
        assertEquals("this.balance += amount;", deposit.getMethodBody());
        UMLMethod transfer = account[0].getFromMethods("transfer(Account,Integer)");
        assertEquals("[to, sum]", paramNames(transfer));
        assertEquals("to.deposit(sum);\nthis.balance -= sum;", transfer.getMethodBody());
    }

    private static String paramNames(UMLMethod method) {
        List<String> names = new ArrayList<>();
        for (Iterator it = method.iteratorOfParam(); it.hasNext();) names.add(((UMLParam) it.next()).getName());
        return names.toString();
    }

    @Test
    public void typeAssistantMovesUsersToAnotherTypeAndRemovesAType() throws Exception {
        UMLClassDiagram diagram = Host.newProject();
        UMLFactory factory = UMLFactory.get();
        UMLClass from = factory.createClass(diagram, "From");
        UMLClass to = factory.createClass(diagram, "To");
        UMLClass user = factory.createClass(diagram, "User");
        // "From" resolves to the class made above, since resolveType looks up simple class names
        // among the project's classes.
        factory.createAttr(user, "private From field");
        UMLMethod method = factory.createMethod(user, "public From get(From p)");
        List<String> afterChange = new ArrayList<>();
        // Queued before the menu call: TestUI hands each newly shown dialog to the next queued
        // handler.
        TestUI.on(d -> {
            JList toList = TestUI.find(d, JList.class);
            toList.setSelectedValue(to, false);
            TestUI.button(d, "change 'from' to 'to'").doClick();
            // Records "To To To" after the change; the list's toString adds the brackets.
            afterChange.add(types(user, method));
            TestUI.button(d, "delete 'to'").doClick();
            d.dispose();
        });
        // Opens the type assistant on from, which the queued handler answers.
        Host.menu("Type assistant...", from);
        assertEquals("[To To To]", afterChange.toString());
        // After To is deleted, its users fall back to Void.
        assertEquals("Void Void Void", types(user, method));
        assertFalse(UMLProject.get().hasInClasses("To"));
    }

    /**
     * Field type, result type and first parameter type, separated by spaces.
     */
    private static String types(UMLClass user, UMLMethod method) {
        return user.getFromAttrs("field").getAttrType().getName() + " " + method.getResultType().getName() + " "
            + ((UMLParam) method.iteratorOfParam().next()).getParamType().getName();
    }
}
