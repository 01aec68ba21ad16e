<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body data-ctx="${ctx}">
<h2>${operateInfo.title}</h2>
<form id="form" class="edit" action="${ctx}/admin/simpleType/save" method="post">
	<input type="hidden" name="simpleTypeGroupId" value="${fn:escapeXml(simpleTypeGroupId)}">
	<label><span>编码</span><input name="code" required data-check="编码已存在"></label>
	<label><span>名称</span><input name="name" required data-check="名称已存在"></label>
	<label><span>父类型</span><select name="parentId" data-value="-1"><option value="-1">（无，顶层类型）</option></select></label>
	<label><span>虚拟类型</span><select name="isVirtual"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>备份删除</span><select name="backupDelete"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>删除策略</span><input name="deleteStrategy" type="number" value="0"></label>
	<label><span>可控制</span><select name="canControl"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>控制权限</span><select name="canControlPermission"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>权限调整策略</span><input name="permissionResourceStrategy" type="number" value="0"></label>
	<label><span>可导出数据</span><select name="canExportData"><option value="0">否</option><option value="1">是</option></select></label>
	<label><span>类型图标</span><input name="typeImg"></label>
	<label><span>节点图标</span><input name="nodeImg"></label>
	<label><span>备注</span><input name="description"></label>
	<label><span>排序</span><input name="orderIndex" type="number"></label>
	<button>保存</button> <span class="msg"></span>
</form>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}">返回${operateInfo.operateCallbackInfo.title}</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
ifs.form('#form', 'admin/simpleType/checkForm');
ifs.post('admin/simpleType/loadTree').then(function (nodes) {
	var s = document.querySelector('[name=parentId]'), v = s.getAttribute('data-value');
	(function add(list, pad) {
		(list || []).forEach(function (n) {
			if (n.id !== '-1') s.add(new Option(pad + n.text, n.id, n.id === v, n.id === v));
			add(n.children, n.id === '-1' ? pad : pad + '　');
		});
	})(nodes, '');
});
</script>
</body>
</html>
