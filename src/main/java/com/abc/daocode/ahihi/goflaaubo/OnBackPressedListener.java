package com.abc.daocode.ahihi.goflaaubo;

import android.os.Bundle;

public interface OnBackPressedListener {
    void doBack(Bundle bundle);
}
