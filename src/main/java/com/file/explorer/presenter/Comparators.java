/*
 * Supplies the comparators used to order document lists, and a helper that picks one by the stored
 * file-order value and sorts the list in place.
 */
package com.file.explorer.presenter;

import androidx.annotation.NonNull;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.constants.Features;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Comparators {
  public static final Comparator<DocumentField> nameComparator =
          (o1, o2) -> o1.name.compareTo(o2.name);

  public static final Comparator<DocumentField> sizeDescComparator = (o1, o2) -> {
    // A positive difference maps to -1, so the larger size comes first.
    long compared = o1.size - o2.size;
    if (compared > 0) {
      return -1;
    } else if (compared < 0) {
      return 1;
    }
    return 0;
  };

  public static final Comparator<DocumentField> dateDescComparator = (o1, o2) -> {
    // Same inversion as for size, so the most recently modified entry comes first.
    long compared = o1.lastModified - o2.lastModified;
    if (compared > 0) {
      return -1;
    } else if (compared < 0) {
      return 1;
    }
    return 0;
  };

  public static final Comparator<DocumentField> typeComparator = (o1, o2) -> {
    // Ascending by type; equal types yield 0, and because Collections.sort is stable they keep
    // their current relative order.
    int compared = o1.type - o2.type;
    if (compared > 0) {
      return 1;
    } else if (compared < 0) {
      return -1;
    }
    return compared;
  };

  /**
   * Order values (Features.FileOrder): 0 name, 1 largest first, 2 newest first, 3 type. Unknown
   * values leave the list as it is; the list is sorted in place, so it must be mutable.
   */
  public static void sortList(@NonNull List<DocumentField> list, @Features.FileOrder int order) {
    // Empty and single-item lists return before sorting, so they need not be mutable.
    if (list.size() <= 1) {
      return;
    }
    switch (order) {
      case Features.FileOrder.sortByName:
        Collections.sort(list, nameComparator);
        break;
      case Features.FileOrder.sortBySize:
        Collections.sort(list, sizeDescComparator);
        break;
      case Features.FileOrder.sortByDate:
        Collections.sort(list, dateDescComparator);
        break;
      case Features.FileOrder.sortByType:
        Collections.sort(list, typeComparator);
        break;
      default:
        break;
    }
  }
}
