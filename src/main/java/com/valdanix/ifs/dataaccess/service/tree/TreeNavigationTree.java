/*
 * Builds one shared navigation tree from two kinds of record: nav controls and tree navigations,
 * both fetched through Spring services with the same condition map. reloadTree adds a made-up root
 * and the raw entities. reloadTreeNavigationTree and reloadPmsTreeNavigationTree first turn the
 * records into DTOs, leave out the root, and pass the first nav control DTO to reload. The
 * permission variant also keeps only the tree navigations whose combined key is in the allowed
 * set. transform always attaches nav controls to the root id "-1", while tree navigations keep
 * their own parentId.
 */
package com.valdanix.ifs.dataaccess.service.tree;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.common.tree.CommonTree;
import com.valdanix.framework.common.tree.CommonTreeNode;
import com.valdanix.framework.core.utils.spring.SpringContextHolder;
import com.valdanix.framework.util.ObjectUtil;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.INavControlService;
import com.valdanix.ifs.dataaccess.service.ITreeNavigationService;
import com.valdanix.ifs.dto.NavControlDTO;
import com.valdanix.ifs.dto.TreeNavigationDTO;
import com.valdanix.ifs.model.NavControl;
import com.valdanix.ifs.model.TreeNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @desc 树型导航树
 */
public class TreeNavigationTree extends CommonTree {

	/**
	 * Shared instance, created lazily inside the class lock.
	 */
	private static TreeNavigationTree instance;

	private TreeNavigationTree() {

	}

	public static TreeNavigationTree getInstance() {
		// Creation is guarded by the class monitor, so only one tree is ever built.
		synchronized (TreeNavigationTree.class) {
			if (null == instance) {
				instance = new TreeNavigationTree();
			}
		}
		return instance;
	}

	@Override
	protected CommonTreeNode transform(Object obj) {
		// Starts as null, so any input type not handled below makes transform return null.
		CommonTreeNode node = null ;
		if (obj instanceof TreeNavigation) {
			node = new CommonTreeNode();
			TreeNavigation treeNavigation = (TreeNavigation) obj;

			node.setNodeId(StringUtil.clean(treeNavigation.getId()));
			node.setParentId(StringUtil.clean(treeNavigation.getParentId()));
			node.setText(treeNavigation.getName());
			node.setType("TreeNavigation");
			
			// Unlike the DTO branch, this branch sets no hidden flag, so entity nodes keep
			// CommonTreeNode's default.
			node.setBindData(ObjectUtil.attributesToMap(treeNavigation));
		} else if (obj instanceof NavControl) {
			node = new CommonTreeNode();
			NavControl navControl = (NavControl) obj;

			node.setNodeId(StringUtil.clean(navControl.getId()));
			// The parent id is read from a new root, so nav controls follow whatever id
			// generateRoot uses, currently "-1".
			CommonTreeNode rootNode = generateRoot();
			node.setParentId(rootNode.getNodeId());
			node.setText(navControl.getName());
			node.setType("NavControl");
			node.setBindData(ObjectUtil.attributesToMap(navControl));
		} else if (obj instanceof TreeNavigationDTO) {
			node = new CommonTreeNode();
			TreeNavigationDTO treeNavigationDTO = (TreeNavigationDTO) obj;

			node.setNodeId(StringUtil.clean(treeNavigationDTO.getId()));
			node.setParentId(StringUtil.clean(treeNavigationDTO.getParentId()));
			node.setText(treeNavigationDTO.getName());
			// Hidden only when hide equals 1; null, 0 or 2 leave the node visible.
			node.setHidden(treeNavigationDTO.getHide() == null ? false : treeNavigationDTO.getHide() == 1);
			node.setType("TreeNavigation");
			node.setBindData(ObjectUtil.attributesToMap(treeNavigationDTO));
		} else if (obj instanceof NavControlDTO) {
			node = new CommonTreeNode();
			NavControlDTO navControlDTO = (NavControlDTO) obj;

			node.setNodeId(StringUtil.clean(navControlDTO.getId()));
			CommonTreeNode rootNode = generateRoot();
			node.setParentId(rootNode.getNodeId());
			node.setText(navControlDTO.getName());
			node.setType("NavControl");
			node.setBindData(ObjectUtil.attributesToMap(navControlDTO));
		} else if (obj instanceof CommonTreeNode) {
			// A ready node is passed through without being copied.
			node = (CommonTreeNode) obj;
		}

		return node;
	}

	/**
	 * @desc 查找所有树型导航控制
	 */
	private List<NavControl> findAllNavControls(Map<String, Object> map) {
		// Copies navControlId into the key "navControl.id" in the caller's own map, with a null
		// value if it is missing. Because the map is changed in place, the tree navigation query
		// that runs next receives the added key as well.
		if(map != null){
			String navControlId = (String) map.get("navControlId");
			map.put("navControl.id", navControlId);
		}
		INavControlService navControlService = getNavControlService();
		// No sort is given, so nav controls come back in whatever order the service uses.
		return navControlService.findListByCondition(map, null);
	}

	/**
	 * @desc 查找所有树型导航
	 */
	private List<TreeNavigation> findAllTreeNavigations(Map<String, Object> map) {
		ITreeNavigationService treeNavigationService = getTreeNavigationService();
		// Tree navigations are sorted ascending by orderIndex through a field-to-direction map.
		Map<String, String> sortMap = Maps.newHashMap();
		sortMap.put("orderIndex", "ASC");
		
		return treeNavigationService.findListByCondition(map, sortMap);
	}

	/**
	 * @desc 获取导航控制服务
	 */
	private INavControlService getNavControlService() {
		return (INavControlService) SpringContextHolder.getBean("navControlService");
	}

	/**
	 * @desc 获取树型导航服务
	 */
	private ITreeNavigationService getTreeNavigationService() {
		return (ITreeNavigationService) SpringContextHolder.getBean("treeNavigationService");
	}

	/**
	 * @desc 生成根节点
	 */
	private CommonTreeNode generateRoot() {
		CommonTreeNode root = new CommonTreeNode();

		root.setNodeId("-1");
		root.setText("树型导航");
		root.setParentId("0");
		root.setType("Root");
		return root;
	}

	/**
	 * @desc 重新加载树型导航树
	 */
	public void reloadTree(Map<String, Object> map) {
		List<Object> nodes = new ArrayList<>();

		try {
			// Only this reload adds the root node.
			nodes.add(generateRoot());
			// Nav controls must be fetched first, because that call adds "navControl.id" to the
			// map that the tree navigation query then uses.
			List<NavControl> navControls = this.findAllNavControls(map);
			List<TreeNavigation> treeNavigations = this.findAllTreeNavigations(map);
			nodes.addAll(navControls);
			nodes.addAll(treeNavigations);
			super.reload(nodes, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @desc 重新加载树型导航树
	 */
	public void reloadTreeNavigationTree(Map<String, Object> map) {
		List<Object> nodes = new ArrayList<>();

		try {
			List<NavControl> navControls = this.findAllNavControls(map);
			List<TreeNavigation> treeNavigations = this.findAllTreeNavigations(map);
			List<NavControlDTO> navControlDTOs = Lists.newArrayList();
			// Each entity becomes a new DTO through transfer, which makes transform take the DTO
			// branches.
			for (NavControl navControl : navControls) {
				navControlDTOs.add(new NavControlDTO().transfer(navControl));
			}

			List<TreeNavigationDTO> treeNavigationDTOs = Lists.newArrayList();
			for (TreeNavigation treeNavigation : treeNavigations) {
				treeNavigationDTOs.add(new TreeNavigationDTO().transfer(treeNavigation));
			}

			nodes.addAll(navControlDTOs);
			nodes.addAll(treeNavigationDTOs);
			// The first nav control is passed as the second argument to reload; with none the tree
			// is rebuilt from its top nodes.
			super.reload(nodes, navControlDTOs.isEmpty() ? null : navControlDTOs.get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @desc 重新加载树型导航树
	 */
	public void reloadPmsTreeNavigationTree(Map<String, Object> map, Set<String> pmsTreeNavIds, String menuId, String menuNavId) {
		List<Object> nodes = new ArrayList<>();

		try {
			List<NavControl> navControls = this.findAllNavControls(map);
			List<TreeNavigation> treeNavigations = this.findAllTreeNavigations(map);
			List<NavControlDTO> navControlDTOs = Lists.newArrayList();
			for (NavControl navControl : navControls) {
				navControlDTOs.add(new NavControlDTO().transfer(navControl));
			}

			List<TreeNavigationDTO> treeNavigationDTOs = Lists.newArrayList();
			String navId = null;
			for (TreeNavigation treeNavigation : treeNavigations) {
				// With a null or empty permission set, every tree navigation is skipped and only
				// the nav controls reach the tree.
				if (null == pmsTreeNavIds || pmsTreeNavIds.size() == 0) {
					continue;
				}
				// The key is id, menuNavId and menuId joined by underscores, so id "12", menuNavId
				// "3" and menuId "7" give "12_3_7"; a null part becomes the text "null".
				navId = treeNavigation.getId()+"_"+menuNavId+"_"+menuId;
				// Only tree navigations are filtered; every nav control is kept whatever the
				// permissions.
				if (pmsTreeNavIds.contains(navId)) {
					treeNavigationDTOs.add(new TreeNavigationDTO().transfer(treeNavigation));
				}
			}

			nodes.addAll(navControlDTOs);
			nodes.addAll(treeNavigationDTOs);
			// As in reloadTreeNavigationTree, an empty nav control list rebuilds from the top nodes.
			super.reload(nodes, navControlDTOs.isEmpty() ? null : navControlDTOs.get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
