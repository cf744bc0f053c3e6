// Stand-in of the host's API: an editor choosing types, with a source list, a button column and a dest list.
package de.uni_paderborn.fujaba.gui;

import de.uni_paderborn.fujaba.uml.UMLIncrement;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

public class PETypeSelection extends JPanel
{
   private final PEHeaderComponent source = new PEHeaderComponent();

   private final PEHeaderComponent dest = new PEHeaderComponent();

   private final JPanel buttonColumn = new JPanel(new GridLayout(0, 1, 5, 5));

   private final PEButton addButton = new PEButton(this, "add");

   private final PEButton modifyButton = new PEButton(this, "modify");

   private final PEButton removeButton = new PEButton(this, "remove");

   public PETypeSelection(BasicPropertyEditor parent)
   {
      super(new BorderLayout(5, 5));
      buttonColumn.add(addButton);
      buttonColumn.add(modifyButton);
      buttonColumn.add(removeButton);
      JPanel buttons = new JPanel();
      buttons.add(buttonColumn);
      add(source, BorderLayout.WEST);
      add(buttons, BorderLayout.CENTER);
      add(dest, BorderLayout.EAST);
   }

   /** Sets the element edited: both lists are filled again. */
   public void setIncrement(UMLIncrement increment)
   {
      fillSourceList();
      fillDestList();
   }

   protected void fillSourceList()
   {
      clearSource();
   }

   protected void fillDestList()
   {
      clearDest();
   }

   public boolean filter(UMLIncrement incr)
   {
      return incr != null;
   }

   public PEHeaderComponent getSource()
   {
      return source;
   }

   public PEHeaderComponent getDest()
   {
      return dest;
   }

   public JPanel getButtonColumn()
   {
      return buttonColumn;
   }

   public PEButton getAddButton()
   {
      return addButton;
   }

   public PEButton getModifyButton()
   {
      return modifyButton;
   }

   public PEButton getRemoveButton()
   {
      return removeButton;
   }

   public void addToSource(UMLIncrement incr)
   {
      source.model.addElement(incr);
   }

   public void addToDest(UMLIncrement incr)
   {
      dest.model.addElement(incr);
   }

   public void clearSource()
   {
      source.model.clear();
   }

   public void clearDest()
   {
      dest.model.clear();
   }

   public UMLIncrement getSourceSelectedIncr()
   {
      return (UMLIncrement) source.list.getSelectedValue();
   }

   public UMLIncrement getDestSelectedIncr()
   {
      return (UMLIncrement) dest.list.getSelectedValue();
   }

   public void setSourceSelectedIncr(UMLIncrement incr)
   {
      source.list.setSelectedValue(incr, true);
   }

   public void setDestSelectedIncr(UMLIncrement incr)
   {
      dest.list.setSelectedValue(incr, true);
   }

   /** "add" copies the source selection into the dest list, "remove" takes the dest selection out of it. */
   public boolean buttonActionPerformed(String identifier, ActionEvent e)
   {
      if ("add".equals(identifier) && getSourceSelectedIncr() != null)
      {
         if (!dest.model.contains(getSourceSelectedIncr()))
         {
            addToDest(getSourceSelectedIncr());
         }
         return PEButton.caughtEvent;
      }
      if ("remove".equals(identifier) && getDestSelectedIncr() != null)
      {
         dest.model.removeElement(getDestSelectedIncr());
         return PEButton.caughtEvent;
      }
      return false;
   }
}
