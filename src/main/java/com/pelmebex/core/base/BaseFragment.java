/*
 * Fragment subclass that adds nothing to Fragment.
 */
package com.pelmebex.core.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment  {
}
