// Stand-in of the host's API: a LinkedList with neighbour helpers whose iterators work on a copy.
package de.upb.tools.fca;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class FLinkedList extends LinkedList {
   public FLinkedList() {
   }

   public Object getNextOf(Object o) {
      return getNextOf(o, 1);
   }

   public Object getNextOf(Object o, int n) {
      int i = indexOf(o);
      if (i < 0 || i + n < 0 || i + n >= size()) {
         return null;
      }
      return get(i + n);
   }

   public Object getPreviousOf(Object o) {
      return getNextOf(o, -1);
   }

   public Object getPreviousOf(Object o, int n) {
      return getNextOf(o, -n);
   }

   public boolean isAfter(Object left, Object right) {
      int l = indexOf(left);
      int r = indexOf(right);
      return l >= 0 && r >= 0 && l > r;
   }

   public boolean isBefore(Object left, Object right) {
      int l = indexOf(left);
      int r = indexOf(right);
      return l >= 0 && r >= 0 && l < r;
   }

   public ListIterator listIterator(int index) {
      return new CopyIterator(index);
   }

   private class CopyIterator implements ListIterator {
      private List copy = new ArrayList(FLinkedList.this);

      private int cursor;

      private int lastIdx = -1;

      CopyIterator(int index) {
         if (index < 0 || index > copy.size()) {
            throw new IndexOutOfBoundsException("" + index);
         }
         cursor = index;
      }

      public boolean hasNext() {
         return cursor < copy.size();
      }

      public Object next() {
         if (!hasNext()) {
            throw new NoSuchElementException();
         }
         lastIdx = cursor++;
         return copy.get(lastIdx);
      }

      public boolean hasPrevious() {
         return cursor > 0;
      }

      public Object previous() {
         if (!hasPrevious()) {
            throw new NoSuchElementException();
         }
         lastIdx = --cursor;
         return copy.get(lastIdx);
      }

      public int nextIndex() {
         return cursor;
      }

      public int previousIndex() {
         return cursor - 1;
      }

      public void remove() {
         if (lastIdx < 0) {
            throw new IllegalStateException();
         }
         FLinkedList.this.remove(copy.remove(lastIdx));
         if (lastIdx < cursor) {
            cursor--;
         }
         lastIdx = -1;
      }

      public void set(Object o) {
         if (lastIdx < 0) {
            throw new IllegalStateException();
         }
         int i = FLinkedList.this.indexOf(copy.get(lastIdx));
         if (i >= 0) {
            FLinkedList.this.set(i, o);
         }
         copy.set(lastIdx, o);
      }

      public void add(Object o) {
         int pos = cursor == 0 ? 0 : FLinkedList.this.indexOf(copy.get(cursor - 1)) + 1;
         FLinkedList.this.add(pos, o);
         copy.add(cursor++, o);
         lastIdx = -1;
      }
   }
}
