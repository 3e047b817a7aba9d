/*
 * Applies a map of attributes to an Android View and returns the part it did not consume. apply
 * handles a parent key on its own; otherwise it sends each key through applyAttribute. There,
 * class, id and tagName look up bindings in the AttrRegistry and call apply again on the bound
 * values, and style strings are parsed and applied the same way. The values that come back are
 * merged into one leftover map. That map then passes through a fixed chain of handlers, each
 * taking what the previous one left, until nothing remains. Bindings also register index listeners
 * that later apply per-index values.
 */
package com.dorrobex.dom.attribute;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorrobex.dom.NodeContext;
import com.dorrobex.dom.ValueMap;
import com.dorrobex.dom.util.ViewVisitor;
import com.dorrobex.dom.style.AttrBinding;
import com.dorrobex.dom.style.AttrRegistry;
import com.dorrobex.dom.style.PathSplitter;
import com.dorrobex.dom.style.state.ListenerRegistry;
import com.dorrobex.dom.style.state.ViewStyleHelper;
import com.dorrobex.dom.view.ViewAttrs;
import com.dorrobex.dom.view.ViewIdBuilder;
import com.dorrobex.dom.view.widget.base.ContainerView;
import com.dorrobex.dom.view.widget.base.Detachable;
import com.dorrobex.dom.view.widget.base.DualBindingView;
import com.dorrobex.dom.view.widget.base.ElementsAware;
import com.dorrobex.dom.view.widget.base.LeafView;
import com.deepe.common.convert.ValueConverter;
import com.deepe.common.text.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AttributeApplier extends AttributeHandler {

	private AttrRegistry registry;
	/**
	 * Run in order: class, content, event, text, value, action, binding, script; each one sees
	 * only what the earlier ones left.
	 */
	private List<AttributeHandler> handlers;

	public AttributeApplier(NodeContext context) {
		super(context);
		registry = context.getAttrRegistry();
		initHandlers();
	}

	/**
	 * Accepts a ValueMap, or a String parsed by AttrRegistry; null and other types give null. The
	 * map's owner is set before it is applied, and the returned leftovers are merged by the
	 * caller.
	 */
	private Object applyValue(View container, Object value) {
		if (value == null) {
			return null;
		}
		ValueMap map = null;
		if (value instanceof ValueMap) {
			map = (ValueMap) value;
		} else if (value instanceof String){
			map = AttrRegistry.parse(value.toString());
		}
		if(map!=null) {
			map.setOwner(getOwner());
			return apply(container, map);
		}
		return null;
	}

	/**
	 * Looks the binding up by the view's key plus the tag name; its listener is registered whether
	 * or not it carries values.
	 */
	private Object applyBinding(View potentialContainer, String tagName) {
		String viewId = ViewAttrs.getKey(potentialContainer);
		AttrBinding binding = registry.findTagBinding(viewId, tagName);
		ValueMap binded = null;
		if (binding != null) {
			binded = binding.getValues();
		}
		ValueMap leftover = null;
		if (binded != null) {
			leftover = apply(potentialContainer, binded);
		}
		bindListener(potentialContainer, binding);
		return leftover;
	}

	/**
	 * Returns what to keep as leftover: a ValueMap is merged into the result, any other non-null
	 * value is stored under key, and null means the key was consumed.
	 */
	private Object applyAttribute(View view, String key, ValueMap value) {
		Object obj = null;
		switch (key) {

		case "class":
			obj = resolveClassNames(view, value.getString("class"));
			break;

		case "style":
			obj = applyValue(view, value.get("style"));
			break;
			
		case "tagName":
			obj = applyBinding(view, value.getString("tagName"));
			break;	

		case "id":
			obj = resolveIdBinding(view, value.getString("id"));
			break;

		case "name":
			obj = applyName(view, value);
			break;

		// enabled, disabled, hidden, tapmode and parent return null, so they never reach the
		// handler chain.
		case "enabled":
			applyEnabledAttr(view, value);
			break;
			
		case "disabled":
			applyDisabledAttr(view, value);
			break;

		case "hidden":
			applyHiddenAttr(view, value);
			break;
			
			
		case "tapmode":
			applyTapMode(view, value);
			break;

		case "parent":
			applyParent(view, value);
			break;

		default: {
			// data-foo is stored as data "foo"; for scope keys the key itself, not its value, is
			// recorded.
			if (key.startsWith("data-")) {
				applyDataAttr(view, key, value);
			} else if (key.startsWith("scope")) {
				applyScope(view, key, value);
			} else {
				// A nested map under "text" becomes the string "[object]"; a nested map under any
				// other key returns the whole input map, which apply merges in full.
				obj = value.get(key);
				if (obj instanceof ValueMap) {
					if ("text".equals(key)) {
						obj = "[object]";
					} else {
						obj = value;
					}
				}
			}
		}
		}
		return obj;
	}

	/**
	 * ContainerView parents remove through their own API and other ViewGroups through removeView;
	 * a view with no parent that is Detachable detaches itself.
	 */
	private void detachFromParent(View view) {
		ViewParent parent = view.getParent();
		if (parent != null) {
			if (parent instanceof ContainerView) {
				ContainerView container = (ContainerView) parent;
				container.removeChildView(view);
			} else if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		} else if (view instanceof Detachable) {
			((Detachable) view).detach();
		}
	}

	private void applyIndexed(View view, int index, ValueMap value) {
		if (value != null) {
			ViewStyleHelper.applyAt(view, index, value);
		}
	}

	/**
	 * On each index change, applies the binding's values for that index to view; a null binding
	 * registers nothing.
	 */
	private void bindListener(final View view, final AttrBinding binding) {
		if(binding==null) {
			return;
		}
		ListenerRegistry.register(new ListenerRegistry.IndexListener() {

			@Override
			public void onIndex(int index) {
				ValueMap value = binding.getValuesAt(index);
				applyIndexed(view, index, value);
			}

		});
	}

	/**
	 * An index outside 0 to count-1, including the default -1, appends at the end; for example,
	 * index 5 with 3 children appends. ContainerView counts its own child views. An unknown parent
	 * id throws.
	 */
	private void addToParent(View view, String parentId, int index) {
		ViewGroup parent = this.context.getViewRegistry().find(parentId, ViewGroup.class);
		if (parent != null) {
			int count = 0;
			if(parent instanceof ContainerView) {
				count = ((ContainerView)parent).getChildViewCount();
			} else {
				count = parent.getChildCount();
			}
			if (index < 0 || index >= count) {
				parent.addView(view);
			} else {
				parent.addView(view, index);
			}
		} else {
			throw new RuntimeException("Can not find view parent with id " + parentId + " for view " + view);
		}
	}

	private void applyEnabled(View view, final boolean enabled) {
		// A negative state attribute marks "not enabled", so this state is active exactly when
		// enabled is false.
		applyStyleState(view, !enabled, -android.R.attr.state_enabled);
		// The enabled flag is then set on each View the visitor reaches from view.
		ViewVisitor.visit(view, new ViewVisitor.ViewCallback<View>(View.class) {

			@Override
			public void onVisit(View view) {
				view.setEnabled(enabled);
			}

		});
	}

	private void applyStyleState(View view, boolean active, int stateValue) {

		ViewStyleHelper.applyState(context, view, active, stateValue);

	}

	/**
	 * For a DualBindingView, static values are applied first and dynamic values second. On a key
	 * clash the dynamic leftover wins; for example, static {a:1} plus dynamic {a:2, b:3} gives
	 * {a:2, b:3}.
	 */
	private Object resolveClassNames(View container, String classArg) {
		if (TextUtils.isEmpty(classArg)) {
			return null;
		}
		String[] classNames = PathSplitter.split(classArg);
		String viewId = ViewAttrs.getKey(container);
		AttrBinding binding = registry.findClassBinding(viewId, classNames);
		//静态属性和动态class属性分开处理
		ValueMap staticBinded = null;
		if(container instanceof DualBindingView) {
			ValueMap staticValues = null;
			if(binding!=null) {
				staticValues = binding.getStaticValues();
			}
			if(staticValues!=null) {
				staticBinded = apply(container, staticValues);
			}
		}
		ValueMap dynamicValues = null;//动态属性应用
		if(binding!=null) {
			dynamicValues = binding.getValues();
		}
		ValueMap dynamicBinded = null;
		if (dynamicValues != null) {
			dynamicBinded = apply(container, dynamicValues);
			if(staticBinded!=null && dynamicBinded!=null) {
				staticBinded.putAll(dynamicBinded);
			} else if (staticBinded == null) {
				staticBinded = dynamicBinded;
			}
		}
		bindListener(container, binding);
		return staticBinded;
	}

	/**
	 * Always detaches first, so an empty parent or "$remove" just removes the view, and a LeafView
	 * is never re-added. Otherwise the view is added at index, default -1 for append, and elements
	 * is stored on the view and also handed to ElementsAware views.
	 */
	private void applyParent(View view, ValueMap value) {
		detachFromParent(view);
		if (view instanceof LeafView) {
			return;
		}
		String parent = value.getString("parent");
		if (TextUtil.isEmpty(parent) || "$remove".equals(parent)) {
			return;
		}
		int index = value.getInt("index", -1);
		addToParent(view, parent, index);
		ValueMap elements = value.getMap("elements");
		ViewAttrs.setElements(view, elements);
		// 处理元素节点属性
		if (view instanceof ElementsAware) {
			((ElementsAware) view).setElements(elements);
		}
	}

	private void applyDataAttr(View view, String key, ValueMap value) {
		// Drops the 5-character "data-" prefix; for example, data-user-id is stored as user-id.
		String name = key.substring(5);
		Object obj = value.get(key);
		ViewAttrs.setData(view, name, obj);
	}

	/**
	 * The name is returned so it stays in the leftovers for the handler chain.
	 */
	private Object applyName(View view, ValueMap value) {
		String name = value.getString("name");
		if (name != null) {
			ViewAttrs.setName(view, name);
		}
		return name;
	}

	private Object resolveIdBinding(View view, String idArg) {
		// The view's id builder turns idArg into a dynamic id, and the binding is looked up by
		// both that id and the raw idArg.
		ViewIdBuilder builder = ViewAttrs.getIdBuilder(view);
		builder.setId(idArg);
		String dynamicId = builder.build();
		AttrBinding binding = registry.findIdBinding(dynamicId, idArg);
		ValueMap binded = null;
		if (binding != null) {
			binded = binding.getValues();
		}
		ValueMap leftover = null;
		if (binded != null) {
			leftover = apply(view, binded);
		}
		bindListener(view, binding);
		return leftover;
	}

	private void applyScope(View view, String key, ValueMap value) {
		ViewAttrs.setScope(view, key);
	}

	private void initHandlers() {
		handlers = new ArrayList<AttributeHandler>();
		handlers.add(new ClassAttrHandler(context));
		handlers.add(new ContentHandler(context));
		handlers.add(new EventHandler(context));
		handlers.add(new TextHandler(context));
		handlers.add(new ValueHandler(context));
		handlers.add(new ActionHandler(context));
		handlers.add(new BindingHandler(context));
		handlers.add(new ScriptHandler(context));
	}

	
	
	
	private void applyEnabledAttr(View view, ValueMap value) {
		// Acts only on a non-null Boolean; disabled instead converts its raw value through
		// ValueConverter and applies the inverse.
		Boolean bool = value.getBoolean("enabled");
		if (bool != null) {
			applyEnabled(view, bool.booleanValue());
		}
	}
	
	private void applyDisabledAttr(View view, ValueMap value) {
		Object obj = value.get("disabled");
		Boolean bool = ValueConverter.toBoolean(obj);
		if (bool != null) {
			applyEnabled(view, !bool.booleanValue());
		}
	}

	private void applyHiddenAttr(View view, ValueMap value) {
		Boolean bool = value.getBoolean("hidden");
		if (bool != null) {
			boolean hidden = bool.booleanValue();
			// The node's visibility state, 1 for hidden and 0 for shown, is kept alongside the
			// view's own GONE or VISIBLE.
			if (hidden) {
				getNode(view).setVisibilityState(1);
				view.setVisibility(View.GONE);
			} else {
				getNode(view).setVisibilityState(0);
				view.setVisibility(View.VISIBLE);
			}
		}

	}
	
	private void applyTapMode(View view, ValueMap value) {
		
	}

	/**
	 * 如果value为空，返回null
	 */
	@Override
	public final ValueMap apply(View view, ValueMap value) {
		// An empty map returns before any handler runs.
		if(value.isEmpty()) {
			return null;
		}
		Set<String> keys = value.keySet();
		if(keys.contains("parent")) {//保证“parent”属性优先被处理了
			// A parent key takes over: only it is applied, and every other key in the map is
			// dropped.
			applyAttribute(view, "parent", value);
			return null;
		}
		// createEmpty gives a map of the same kind to collect leftovers.
		ValueMap out = value.createEmpty();
		for (String key : keys) {
			Object processedValue = applyAttribute(view, key, value);
			if (processedValue != null) {
				if (processedValue instanceof ValueMap) {
					out.putAll((ValueMap) processedValue);
				} else {
					out.put(key, processedValue);
				}
			}
		}
		if (out.isEmpty()) {
			out = null;
		}
		// Stops once a handler consumes everything; if a handler returns null, the check skips
		// every later handler.
		for (AttributeHandler handler : handlers) {
			if (out != null && !out.isEmpty()) {
				out = handler.apply(view, out);
				if (out != null && out.isEmpty()) {
					out = null;
					break;
				}
			}
		}
		
		if (out != null && !out.isEmpty()) {
			return out;
		}
		return null;
	}

}
