/*
 * Hosts one fragment chosen at launch. The launch methods put the fragment's class name and
 * optional FragmentArgs into an Intent. preInit reads them back, instantiates the fragment with
 * those arguments and adds it as the root fragment, using the class name as its tag.
 */
package com.qualerex.dcyy.ui.activitis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qualerex.dcyy.library.R;

/**
 * 承载单个 Fragment 的页面: launch 传入 Fragment 的类和参数, 这里创建它并放进 container
 */
public class FragmentContainerActivity extends BaseActivity {

    /**
     * Both extra keys are also written by MomentSendActivity.launch, which reuses this class's
     * preInit.
     */
    public static final String EXTRA_CLASS = "fragment_class";
    public static final String EXTRA_ARGS = "fragment_args";

    public static void launch(Context from, Class<? extends Fragment> clazz, FragmentArgs args) {
        Intent intent = createIntent(from, clazz, args);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void launch(Fragment from, Class<? extends Fragment> clazz, FragmentArgs args) {
        // The fragment's host activity becomes the Intent's context, so the fragment must be
        // attached when this is called.
        from.startActivity(createIntent(from.getActivity(), clazz, args));
    }

    /**
     * 通过 from 启动, 结果回到 from 的 onActivityResult
     */
    public static void launchForResult(Fragment from, Class<? extends Fragment> clazz, FragmentArgs args, int requestCode) {
        from.startActivityForResult(createIntent(from.getActivity(), clazz, args), requestCode);
    }

    private static Intent createIntent(Context context, Class<? extends Fragment> clazz, FragmentArgs args) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        // Sends the name rather than the Class object, because preInit rebuilds the fragment by
        // name.
        intent.putExtra(EXTRA_CLASS, clazz.getName());
        // With null args there is no extra, so preInit reads null and the fragment gets null
        // arguments.
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void preInit(Bundle savedInstanceState) {
        // 恢复时 FragmentManager 已重建 Fragment
        if (savedInstanceState != null) {
            return;
        }
        String className = getIntent().getStringExtra(EXTRA_CLASS);
        FragmentArgs args = (FragmentArgs) getIntent().getSerializableExtra(EXTRA_ARGS);
        // Fragment.instantiate creates the fragment by reflection, so the class needs a public
        // no-argument constructor.
        Fragment fragment = Fragment.instantiate(this, className, args == null ? null : args.toBundle());
        addRootFragment(fragment, className);
    }
}
